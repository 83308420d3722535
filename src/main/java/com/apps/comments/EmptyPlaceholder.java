package com.apps.comments;

/**
 * Package-private class with no members or behaviour.
 */
class EmptyPlaceholder extends Object {
}
