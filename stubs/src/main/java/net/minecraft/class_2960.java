// Stand-in for Minecraft 1.20.1's Identifier (class_2960): a namespace and a path.
package net.minecraft;

/**
 * Any characters are accepted here, whereas vanilla throws on invalid ones.
 */
public record class_2960(String namespace, String path) {
    @Override public String toString() { return namespace + ":" + path; }
}
