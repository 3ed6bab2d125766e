/*
 * Looks up JavaBeans metadata for classes given by fully qualified name, loading them through
 * ClassPathLoader's class loader and reading their BeanInfo with the standard Introspector. One
 * shared instance keeps, for each bean name, the list of its non-hidden PropertyDescriptors. The
 * three property queries fill that cache on first use and then scan the list. A bean whose class
 * cannot be loaded or introspected is never cached, so each later query tries the load again and
 * answers null or false. getBeanDisplayName reads the bean descriptor directly and does not use
 * the cache.
 */
package com.norvoto.migration;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is to collect & cache the non-hidden properties of bean classes 
 */
public class BeanInfoLoader {
    
    private static BeanInfoLoader _beanInfoLoader = null;
    /**
     * Bean class name to a List of non-hidden PropertyDescriptors, filled lazily by
     * fillBeanPropertyDisplayName.
     */
    private Map beanDisplayPropertiesMap = null;    
    
    private BeanInfoLoader(){
    	beanDisplayPropertiesMap = new HashMap();
    }
    public static synchronized BeanInfoLoader getInstance(){
        if(_beanInfoLoader == null){
            _beanInfoLoader = new BeanInfoLoader();
        }
        return _beanInfoLoader;
    }
    
    /**
    * Get PropertyDescriptor for all properties from bean, skip the ones marked hidden  
    * and save the rest in map under the bean name.
    */
   private void fillBeanPropertyDisplayName(String beanName){
       try {
           List propertiesList = new ArrayList();           
           // Passing true initializes the class, so its static initializers run the first time it
           // is looked up.
           Class itemClass = Class.forName(beanName, true, ClassPathLoader.getClassLoader());           
           BeanInfo beaninfo = Introspector.getBeanInfo(itemClass);
           PropertyDescriptor[] pds = beaninfo.getPropertyDescriptors();
           for (int j = 0; j < pds.length; j++) {
               PropertyDescriptor pd = (PropertyDescriptor) pds[j];                
               if(pd.isHidden()){
                   continue;
               }
               propertiesList.add(pd);               
           }
           // Stored only after the loop finishes, so any exception above leaves no entry for this
           // bean.
           beanDisplayPropertiesMap.put(beanName, propertiesList);
       } catch (ClassNotFoundException e) {
           e.printStackTrace();
       } catch (IntrospectionException e) {
           e.printStackTrace();
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
   
   /**
    * For given bean and its property name return its display name from the cached property descriptors.
    * 
    * @param beanName
    * @param propertyName
    * @return display name
    */
   public String getBeanPropertyDisplayName(String beanName, String propertyName){
       
       if(this.beanDisplayPropertiesMap.get(beanName) == null){
           fillBeanPropertyDisplayName(beanName);
       }
       // Checking again after filling catches a failed load, so a null result here means the class
       // could not be loaded or introspected, not that the property is missing.
       if(this.beanDisplayPropertiesMap.get(beanName) == null){
           return null;
       }
       
       Iterator beanIt = ((List)beanDisplayPropertiesMap.get(beanName)).iterator();
       while(beanIt.hasNext()){
           PropertyDescriptor pd = (PropertyDescriptor) beanIt.next();
           // Property names match ignoring case, so "AccountId" finds a property named accountId;
           // the first match in descriptor order wins.
           if(pd.getName().equalsIgnoreCase(propertyName)){                
               return pd.getDisplayName();
           }
       }
       return null;
   }
   /**
    * Uses the same lookup as getBeanPropertyDisplayName but only reports whether the property
    * exists; hidden properties were dropped when the list was cached, so they report false.
    */
   public boolean isBeanPropertyDisplayable(String beanName, String propertyName){
       
       if(this.beanDisplayPropertiesMap.get(beanName) == null){
           fillBeanPropertyDisplayName(beanName);
       }
       if(this.beanDisplayPropertiesMap.get(beanName) == null){
           return false;
       }
       
       Iterator beanIt = ((List)beanDisplayPropertiesMap.get(beanName)).iterator();
       while(beanIt.hasNext()){
           PropertyDescriptor pd = (PropertyDescriptor) beanIt.next();
           if(pd.getName().equalsIgnoreCase(propertyName)){                
               return true;
           }
       }
       return false;
   }
   	
   public String getBeanDisplayName(String beanName){
       String displayName = "";
       try {
           Class itemClass = Class.forName(beanName, true, ClassPathLoader.getClassLoader());
           BeanInfo beaninfo = Introspector.getBeanInfo(itemClass);
           BeanDescriptor descriptor = beaninfo.getBeanDescriptor();
           // The BeanDescriptor display name is the class's short name unless the class's BeanInfo
           // sets another; when loading fails, the initial value is returned unchanged.
           displayName = descriptor.getDisplayName();
       } catch (ClassNotFoundException e) {
           e.printStackTrace();
       } catch (IntrospectionException e) {
           e.printStackTrace();
       } catch (Exception ex){
           ex.printStackTrace();
       }
       return displayName;
   }
   
   /**
    * Check whether any non-hidden property of the given bean has the attribute with the given value in its descriptor.
    * @param beanName
    * @param attributeName
    * @param attributeValue
    * @return true if such a property exists
    */
   public boolean isBeanPropertyVariablePresent(String beanName, 
                                                String attributeName, 
                                                String attributeValue){
       
       if(this.beanDisplayPropertiesMap.get(beanName) == null){
           fillBeanPropertyDisplayName(beanName);
       }
       if(this.beanDisplayPropertiesMap.get(beanName) == null){
           return false;
       }
       
       Iterator beanIt = ((List)beanDisplayPropertiesMap.get(beanName)).iterator();
       while(beanIt.hasNext()){
           PropertyDescriptor pd = (PropertyDescriptor) beanIt.next();
           Enumeration attrEnumeration = pd.attributeNames();
           while(attrEnumeration.hasMoreElements()){
               String key = (String) attrEnumeration.nextElement();
               // Attribute names are compared case-sensitively, unlike property names elsewhere in
               // this class; the stored value is then compared as a string with attributeValue.
               if(!key.equals(attributeName))continue;
               String value = (String) pd.getValue(key);
               if(value.equals(attributeValue))
                   return true;
           }
       }
       return false;
   }
}
