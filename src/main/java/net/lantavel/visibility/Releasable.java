package net.lantavel.visibility;

/**
 * Something registered that its owner undoes with release.
 */
public interface Releasable {
    void release();
}
