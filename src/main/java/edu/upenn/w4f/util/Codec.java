package edu.upenn.w4f.util;

/**
 * Form-style URL encoding: space characters become '+', unsafe characters become '%' followed by
 * their hex code.
 */
public class Codec {

  private static final char CHAR_MAX=127;
  
  /**
   * Indicates whether the character is safe or not 
   */
  public static final boolean safe( char c) {
    if ((c>='a')&&(c<='z')) return true;
    if ((c>='A')&&(c<='Z')) return true;
    if ((c>='0')&&(c<='9')) return true;
    // The range '&' to '/' covers & ' ( ) * + , - . /, and '+' is excluded because it stands for a
    // space.
    if ((c>='&')&&(c<='/')&&(c!='+')) return true;
    if ((c==':')||(c==';')||(c=='=')||(c=='|')||(c=='_')||(c=='@')||(c=='!')||(c=='"')) return true;
    return false;
  }


  /**
   * Encodes a string with the escaping and '+' codes
   * @param string : the string to be encoded
   */
  public static String encode( String string) {

    StringBuffer encoded= new StringBuffer();

    // browse the string
    for (int i=0;i<string.length();i++) {
      char c=string.charAt(i);
      // Any Unicode space character becomes '+', so decode turns each back into a plain ' '. A tab
      // is not a space character and becomes "%09"; '#' becomes "%23".
      if (Character.isSpaceChar(c)) encoded.append('+');
      // escapes always carry two hex digits
      else if (!safe(c)) encoded.append((c<16?"%0":"%")+Integer.toString(c,16));
      else encoded.append(c);
    }

    return( encoded.toString());
  }


  /**
   * decodes an encoded string
   * All it needs to do is to check the escaping '%' character and
   * to convert it to its real value
   * @param string : the string to be decoded
   * @return String : the string decoded
   */
  public static String decode( String string) {
    // the decoded string
    StringBuffer decoded= new StringBuffer();

    // we browse the string 
    for (int i=0;i<string.length();i++) {

      switch (string.charAt( i)) {
        case '+' : 
          decoded.append(' ');
          break;
        case '%' :
          try {
            // Reads the two characters after '%'. If fewer remain or they are not hex, the '%' is
            // kept and decoding goes on with the next character, e.g. "100%" stays "100%".
            String s=string.substring( i+1,(i+3));
            int charcode=Integer.parseInt(s,16);
            decoded.append( (char) charcode);
            // Skips the two hex digits just consumed.
            i+=2;
          } catch (Exception e) {
            // not an escape: the '%' is kept as it is
            decoded.append('%');
          }
          break;
        default : {
          decoded.append( string.charAt( i));
        }// default
      }// end of switch
    }// browsing the string

    return( decoded.toString());
  }

  public static void main( String[] args) {
    String s=args[0];
    System.out.println(s);
    System.out.println(encode(s));
    System.out.println(decode(encode(s)));
  }

}
