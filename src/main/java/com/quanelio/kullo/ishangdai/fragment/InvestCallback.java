/*
 * Declares no methods, so implementing it adds no behavior to a class.
 */
package com.quanelio.kullo.ishangdai.fragment;

public interface InvestCallback
{
}
