package edu.upenn.w4f.htmlpath;

/**
 * Thrown when a path, an index or an attribute finds nothing in the HTML tree.
 */
public class NoSuchElementException extends Exception {

  /**
   * Only the message is kept; no cause is attached.
   */
  public NoSuchElementException(String message) {
    super(message);
  }

}
