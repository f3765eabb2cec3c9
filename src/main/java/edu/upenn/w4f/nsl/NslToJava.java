package edu.upenn.w4f.nsl;

import java.lang.reflect.Array;

/**
 * Converts extracted NestedStringLists into the Java types a SCHEMA declares; the generated
 * wrappers call these. A scalar is read from the NSL's toString() (numbers after trim()). Where a
 * list is expected, a string counts as a one-element list.
 */
public class NslToJava {

  public static int to_int(NestedStringList nsl) {
    // " 12 " gives 12. Text that is not an integer after trimming throws NumberFormatException.
    return Integer.parseInt(nsl.toString().trim());
  }

  public static float to_float(NestedStringList nsl) {
    return Float.valueOf(nsl.toString().trim()).floatValue();
  }

  public static String to_String(NestedStringList nsl) {
    return nsl.toString();
  }

  /** An int array of the given depth (int[] for 1, int[][] for 2, ...) */
  public static Object to_int_array(int depth, NestedStringList nsl) {
    return to_array(depth, int.class, nsl);
  }

  public static Object to_float_array(int depth, NestedStringList nsl) {
    return to_array(depth, float.class, nsl);
  }

  public static Object to_String_array(int depth, NestedStringList nsl) {
    return to_array(depth, String.class, nsl);
  }

  /**
   * An array of the given depth of instances of className, each built by its public
   * (NestedStringList) constructor.
   */
  public static Object to_array(int depth, String className, NestedStringList nsl) {
    try {
      // Class.forName needs the fully qualified name.
      return to_array(depth, Class.forName(className), nsl);
    } catch (ClassNotFoundException e) {
      throw new RuntimeException("Cannot find class " + className);
    }
  }

  public static int default_int() {
    return 0;
  }

  public static float default_float() {
    return 0;
  }

  public static String default_String() {
    return "";
  }

  private static Object to_array(int depth, Class type, NestedStringList nsl) {
    NSL_List list;
    if (nsl instanceof NSL_List) {
      list = (NSL_List) nsl;
    } else {
      list = new NSL_List();
      list.addElement(nsl);
    }
    // type[size][0]...: the right array class; the inner arrays are replaced below
    int[] dims = new int[depth];
    dims[0] = list.size();
    Object result = Array.newInstance(type, dims);
    for (int i = 0; i < list.size(); i++) {
      NestedStringList item = list.elementAt(i);
      // At depth 1 the items are converted. Deeper down, a string item becomes a one-element list.
      Array.set(result, i, depth > 1 ? to_array(depth - 1, type, item) : convert(type, item));
    }
    return result;
  }

  private static Object convert(Class type, NestedStringList nsl) {
    if (type == int.class) return new Integer(to_int(nsl));
    if (type == float.class) return new Float(to_float(nsl));
    if (type == String.class) return to_String(nsl);
    try {
      // Other types need a public constructor taking exactly NestedStringList. Any failure,
      // including one thrown inside it, becomes a RuntimeException.
      return type.getConstructor(new Class[] { NestedStringList.class })
                 .newInstance(new Object[] { nsl });
    } catch (Exception e) {
      throw new RuntimeException("Cannot build " + type.getName() + " from " + nsl + " : " + e);
    }
  }

}
