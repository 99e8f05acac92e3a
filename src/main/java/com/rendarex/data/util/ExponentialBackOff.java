/*
 * Computes a capped retry delay from Lombok-generated builder fields.
 */
package com.rendarex.data.util;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ExponentialBackOff {

    private int factor;
    private int retries;
    private long currentValue;
    private long maximumValue;

    public long nextBackOffValue() {
        long returnValue = currentValue;

        // Example: currentValue 100, retries 3, factor 2 gives 600; with maximumValue 500 the
        // result is 500. Zero retries returns currentValue.
        if (retries > 0 && factor > 0) {
            returnValue = returnValue * retries * factor;
        }

        if (maximumValue > 0 && returnValue > maximumValue) {
            return maximumValue;
        }

        return returnValue;
    }
}
