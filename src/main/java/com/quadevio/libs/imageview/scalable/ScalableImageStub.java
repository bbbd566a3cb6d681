/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.quadevio.libs.imageview.scalable;

class ScalableImageStub {
}
