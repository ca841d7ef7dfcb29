/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qualario.sw.pet.manager;

class Singleton {
}
