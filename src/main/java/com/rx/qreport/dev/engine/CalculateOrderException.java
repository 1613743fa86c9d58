/*
 * Thrown when a referenced cell still holds a formula, carrying that cell's position so it can be
 * evaluated first.
 */
package com.rx.qreport.dev.engine;

class CalculateOrderException extends Exception {
    private Position position;

    public CalculateOrderException(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return this.position;
    }
}
