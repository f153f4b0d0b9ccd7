/*
 * Stand-in for the plug-in framework's service interface (phantom communication): a service the
 * host registers, called by method name with positional arguments.
 */
package com.solnorix.phantom.communication;

public interface IService {

    Object call(String methodName, Object[] args) throws Exception;
}
