/*
 * Checked exception that carries only a message, handed straight to Exception's constructor.
 */
package com.zalneren;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }
}
