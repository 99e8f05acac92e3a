package com.rendarex.common.module;

/**
 * The module of the common screens, which other modules list as theirs. It lists no modules of its
 * own, so it resolves no url to items.
 */
public class CommonModule extends Module {
}
