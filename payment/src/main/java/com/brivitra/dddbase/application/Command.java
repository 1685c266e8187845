package com.brivitra.dddbase.application;

/**
 * Marks the commands that the application services take.
 */
public interface Command {
}
