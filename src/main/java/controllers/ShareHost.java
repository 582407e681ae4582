package controllers;

/**
 * TODO
 */
public interface ShareHost {
}
