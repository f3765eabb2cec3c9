package edu.upenn.w4f.htmlpath;

/**
 * Thrown for an extraction rule that parses but cannot run: a variable index with no condition.
 */
public class InvalidPathException extends Exception {

  /**
   * Only the message is kept; no cause is attached.
   */
  public InvalidPathException(String message) {
    super(message);
  }

}
