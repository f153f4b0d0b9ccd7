package com.solnorix.host.client.model;

/**
 * Every host reply: {"status":int,"msg":String,"data":String}. data is always a string, nested JSON
 * comes serialized.
 */
public class RespModel {
    public int status;
    public String msg;
    public String data;
}
