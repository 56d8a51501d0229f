/*
 * Empty interface with no methods, so implementers need not provide anything.
 */
package com.quanelio.kullo.ishangdai.fragment;

public interface MessageMarker {
}
