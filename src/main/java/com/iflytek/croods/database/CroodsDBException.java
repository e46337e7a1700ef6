/*
 * Checked exception of the database package carrying only a message.
 */
package com.iflytek.croods.database;

public class CroodsDBException extends Exception {

    public CroodsDBException(String message) {
        super(message);
    }
}
