/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.braralix.ext.json.base;

public abstract class JsonTypeBase {
}
