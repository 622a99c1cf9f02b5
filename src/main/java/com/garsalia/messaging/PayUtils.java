/*
 * An empty final class with no fields or methods.
 */
package com.garsalia.messaging;

public final class PayUtils {
}
