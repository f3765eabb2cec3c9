package edu.upenn.w4f.util;

/**
 * INCOMPLETE !!!
 * Takes an object as argument and outputs a string
 * describing the content of this object. For simple
 * objects, the default toString is automatically
 * used.
 * All wrapper classes must have toString()
 */
public class ObjectToString {

  private static final String DEFAULT_SEPARATOR=",\n  ";
	
  /**
   * The default separator puts each element on its own indented line.
   */
  public static final String toString( Object o) {
    return( ObjectToString.toString( o,ObjectToString.DEFAULT_SEPARATOR));
  }
	
  /**
   * Null gives "null" and non-arrays use their own toString. int[] and float[] are listed and
   * other primitive arrays give "not implemented yet". An int[]{1,2} with ", " gives "[ 1, 2 ]",
   * and an empty array gives "[  ]".
   */
  public static final String toString( Object o,String separator) {
    if (o==null) return "null";
    else {
      Class cls=o.getClass();
      Class component=cls.getComponentType();
      String message="";
      // special case if the object is not an array
      if (component==null) message=o.toString();
      else {
	message="[ ";
	if (component.isPrimitive()) {
	  // if it is an int[]
	  if (component.equals(int.class)) {
	    int[] index_array=(int[])o;
	    if (index_array.length==0) {}
	    else {
	      message+=index_array[0];
	      int i=1;
	      for (i=1; i<index_array.length;i++)
		message+=(separator+index_array[i]);
	    } // End of else
          } else if (component.equals(float.class)) {
	    float[] index_array=(float[])o;
	    if (index_array.length==0) {}
	    else {
	      message+=index_array[0];
	      int i=1;
	      for (i=1; i<index_array.length;i++)
		message+=(separator+index_array[i]);
	    } // End of else
	  } else {
	    return "not implemented yet";
	  } 
	} else {
	  Object[] index_array=(Object[])o;
	  if (index_array.length==0) {}
	  else {
	    // Each nesting level adds two spaces to the separator, so nested arrays indent further.
	    message+=toString(index_array[0],separator+"  ");
	    int i=1;
	    for (i=1; i<index_array.length;i++)
	      message+=(separator+toString(index_array[i],separator+"  "));
	  }
	} // else for the non-primitive case
	message+=(" ]");
      } // else for when the object is an array
      return(message);
    } // else for when the object is not null
  }

}
