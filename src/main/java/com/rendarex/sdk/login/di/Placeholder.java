/*
 * Empty class with no members or behavior in this package.
 */
package com.rendarex.sdk.login.di;

public class Placeholder {
}
