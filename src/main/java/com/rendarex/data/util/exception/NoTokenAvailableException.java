package com.rendarex.data.util.exception;

/**
 * Denotes that there is no token available.
 */

public class NoTokenAvailableException extends Exception {
}
