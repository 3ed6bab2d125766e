/*
 * Tree node whose name packs "id:label". For "42:Approve", getId gives "42" and toString gives
 * "Approve".
 */
package com.norvoto.comparator;

public class ActivityNode extends DiffTreeNode{

    public ActivityNode(String nodeName) {
        super(nodeName);

    }

    public String toString() {
        return name.split(":")[1];
    }

    public void setName(String name){
        this.name =name;
    }
    
    public Object getId(){
        return name.split(":")[0];
    }

}
