/*
 * A checked exception that only carries an underlying cause; ConnectionUtil uses it to wrap
 * IOExceptions.
 */
package com.minemex.butterfliesonscreen;

public class CustomException extends Exception {
    public CustomException(Throwable cause) {
        super(cause);
    }
}
