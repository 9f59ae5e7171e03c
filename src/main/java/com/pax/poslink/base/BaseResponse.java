package com.pax.poslink.base;

/**
 * Base of the terminal's responses: each fills itself from the response it is given.
 */
public abstract class BaseResponse<T extends BaseResponse<T>> {
    protected abstract void unpack(T response);
}
