package com.seldeza.chinchin.util;

/**
 * Marker interface for models serialized with Gson.
 */
public interface GsonSerializable
{

}
