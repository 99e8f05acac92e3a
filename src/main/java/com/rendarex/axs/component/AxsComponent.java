/*
 * Interface with no members, implemented by DaggerAxsComponent and held by the initializer.
 */
package com.rendarex.axs.component;

public interface AxsComponent {
}
