package com.tdatamaster.tdm.device;

/** A device-data answer of the device-data SDK (stand-in in stubs/): status 0 means value is set. */
public class DeviceInfo<T> {
    public int status;
    public T value;

    public DeviceInfo(int status, T value) {
        this.status = status;
        this.value = value;
    }
}
