/*
 * Stores emoji metadata in a trie keyed by code points, with each node's children held in a
 * SparseArray.
 */
package unnamed;

import android.util.SparseArray;

import androidx.emoji2.text.EmojiMetadata;

public final class SparseTrieNode {
    public final SparseArray children;
    public EmojiMetadata value;

    public SparseTrieNode(int i) {
        this.children = new SparseArray(i);
    }

    /**
     * Walks or creates children for code points i through i2 inclusive and stores the metadata at
     * the last one. For example, i = 0 and i2 = 2 place it three levels below this node.
     */
    public final void insert(EmojiMetadata trieKey, int i, int i2) {
        int hashAt = trieKey.getCodepointAt(i);
        SparseArray sparseArray = this.children;
        SparseTrieNode sparseTrieNode = sparseArray == null ? null : (SparseTrieNode) sparseArray.get(hashAt);
        if (sparseTrieNode == null) {
            sparseTrieNode = new SparseTrieNode(1);
            sparseArray.put(trieKey.getCodepointAt(i), sparseTrieNode);
        }
        if (i2 > i) {
            sparseTrieNode.insert(trieKey, i + 1, i2);
        } else {
            sparseTrieNode.value = trieKey;
        }
    }
}
