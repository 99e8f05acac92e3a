package com.rendarex.sdk.login.di;

/**
 * Module of the receipt subcomponent; like Placeholder it provides nothing of its own.
 */
public class PresenterModule extends Placeholder {
}
