/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quanelio.kullo.ishangdai.ui;

class UnusedHolderThree {}
