package com.melnenia.lib.exception;

/**
 * Thrown when data from a reader or a server answer cannot be read.
 */
public class ReaderException extends Exception {
}
