/*
 * Matches a whole string against a wildcard pattern: '*' takes any run, '?' takes one character,
 * '[...]' takes one character from a set or a-b range, and anything else matches itself. pos walks
 * the pattern while i walks the string, and a '*' hands each remaining suffix to a recursive call.
 */
package com.norvoto.util;

public class PatternMatch {
	
	public boolean isMatch(String str,String pattern)
	{
		int pos = 0;
		for(int i=0;i<str.length();i++)
		{
			if(pos>=pattern.length()){return false;}
			char c = pattern.charAt(pos);
			char ch = str.charAt(i);
			switch(c)
			{
				case'*':
					if(pos>=pattern.length()-1){return true;}
					for(int j=i;j<str.length();j++)
					{
						if(isMatch(str.substring(j),pattern.substring(pos+1))) {return true;}
					}
					return false;
				case'[':
					if((pos>=pattern.length()-1)){return false;}
					int j;
					char lastch = 0;
					for(j=pos+1;j<pattern.length();j++)
					{
						c = pattern.charAt(j);
						// Reaching ']' with no hit means the character is not in the class.
						if(c==']') return false;
						if(c=='-')
						{
							j++;
							if(j==pattern.length()) return false;
							c=pattern.charAt(j);
							if(c==']') return false;
							// For [a-c] and 'b', lastch is 'a' and c is 'c', so 'b' is in range.
							if(ch>=lastch && ch<=c) break;
						}
						else if(ch==c)
						{
							break;
						}
						lastch=c;
					}
					// skip to the closing bracket of the character class
					for(j=j;j<pattern.length();j++)
						if(pattern.charAt(j)==']') break;
					pos=j;
					break;
				case'?':
					break;
				default:
					if(ch!=c) return false;
			}
			pos++;
		}
		int j;
		// Only '*'s may be left over, so "ab" matches "ab**" but not "ab?".
		for(j=pos;j<pattern.length();j++)
		{
			if(pattern.charAt(j)!='*') break;
		}
		if(j==pattern.length()) return true;
		else return false;
	}
}
