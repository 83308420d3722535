/*
 * Package-private class with no members, state or behavior.
 */
package com.seltevex;

class EmptyHolder {

}
