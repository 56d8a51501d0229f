/*
 * Declares an empty final class App with no members or behavior.
 */
package com.quanelio.kullo.ishangdai;

public final class App {
}
