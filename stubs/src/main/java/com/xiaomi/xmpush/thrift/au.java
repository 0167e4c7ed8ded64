package com.xiaomi.xmpush.thrift;

import com.xiaomi.push.thrift.b;
import com.xiaomi.push.thrift.c;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Stand-in for the Xiaomi push SDK's serializer: a batch of stats events as bytes. */
public class au {
    public static byte[] a(c batch) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(batch.events.size());
            for (b event : batch.events) {
                out.writeInt(event.type);
                out.writeByte(event.channel);
                out.writeInt(event.value);
                out.writeInt(event.count);
                out.writeUTF(event.annotation == null ? "" : event.annotation);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
