/*
 * Adds forEach to Android's SparseArray, SparseBooleanArray and SparseIntArray. Each one visits
 * the pairs in ascending key order and checks before every step that the size has not changed.
 */
package app.monitor.net

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import java.util.ConcurrentModificationException

// Visits every key/value pair; throws if the array changes size while iterating.
inline fun <E> SparseArray<E>.forEach(action: (Int, E) -> Unit) {
    val size = size()
    // An empty array gives the range 0..-1, so no action runs. The size is checked before each
    // action, so a change made during the last action is missed. A change that leaves the size
    // equal, such as replacing a key's value, is never detected.
    for (index in 0..(size - 1)) {
        if (size == this.size()) {
            action(keyAt(index), valueAt(index))
        } else {
            throw ConcurrentModificationException()
        }
    }
}

inline fun SparseBooleanArray.forEach(action: (Int, Boolean) -> Unit) {
    val size = size()
    for (index in 0..(size - 1)) {
        if (size == this.size()) {
            action(keyAt(index), valueAt(index))
        } else {
            throw ConcurrentModificationException()
        }
    }
}

inline fun SparseIntArray.forEach(action: (Int, Int) -> Unit) {
    val size = size()
    for (index in 0..(size - 1)) {
        if (size == this.size()) {
            action(keyAt(index), valueAt(index))
        } else {
            throw ConcurrentModificationException()
        }
    }
}
