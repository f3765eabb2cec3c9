package edu.upenn.w4f.parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * The characters a token manager reads, one byte each, with the line and column of every one.
 * The whole stream is read on the first call; readChar throws IOException at its end.
 * BeginToken starts a token, backup gives characters back and GetImage returns the token's text.
 */
public class ASCII_CharStream {

  private InputStream input;
  private StringBuffer buffer;
  private int[] lines, columns;
  private int firstLine, firstColumn;
  private int pos, tokenBegin;

  public ASCII_CharStream(InputStream stream, int startline, int startcolumn) {
    ReInit(stream, startline, startcolumn);
  }

  public void ReInit(InputStream stream, int startline, int startcolumn) {
    input = stream;
    buffer = null;
    firstLine = startline;
    firstColumn = startcolumn;
    pos = 0;
    tokenBegin = 0;
  }

  private void fill() throws IOException {
    buffer = new StringBuffer();
    int c;
    while ((c = input.read()) != -1) {
      buffer.append((char) c);
    }
    // Each array has one entry more than the text, so the place just past the end has a line and
    // column for EOF tokens.
    lines = new int[buffer.length() + 1];
    columns = new int[buffer.length() + 1];
    int line = firstLine, column = firstColumn;
    for (int i = 0; i <= buffer.length(); i++) {
      lines[i] = line;
      columns[i] = column++;
      // A newline counts on its own line. With "a\nb" from 1,1: a is 1:1, the newline 1:2, b 2:1.
      if (i < buffer.length() && buffer.charAt(i) == '\n') {
        line++;
        column = 1;
      }
    }
  }

  public char readChar() throws IOException {
    if (buffer == null) {
      fill();
    }
    if (pos >= buffer.length()) {
      // pos still moves past the end, so a caller that catches this must backup(1) to ask again.
      pos++;
      throw new IOException("end of stream");
    }
    return buffer.charAt(pos++);
  }

  public char BeginToken() throws IOException {
    tokenBegin = pos;
    return readChar();
  }

  public void backup(int amount) {
    pos -= amount;
  }

  public String GetImage() {
    // The end is clamped because pos may stand one past the end after a failed read.
    return buffer.substring(tokenBegin, Math.min(pos, buffer.length()));
  }

  public int getBeginLine() {
    return lines[Math.min(tokenBegin, buffer.length())];
  }

  public int getBeginColumn() {
    return columns[Math.min(tokenBegin, buffer.length())];
  }

}
