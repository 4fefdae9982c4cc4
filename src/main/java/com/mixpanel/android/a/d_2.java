package com.mixpanel.android.a;

import com.mixpanel.android.a.e.h;
import com.mixpanel.android.a.e.i;

import java.net.InetSocketAddress;

public abstract class d_2 implements f_2 {
    @Override
    public void a(a_2 webSocket, com.mixpanel.android.a.e.a_2 handshakeData) {
    }

    @Override
    public void a(a_2 webSocket, com.mixpanel.android.a.d.d_2 frame) {
    }

    @Override
    public void b(a_2 webSocket, com.mixpanel.android.a.d.d_2 frame) {
        com.mixpanel.android.a.d.f_2 resp = new com.mixpanel.android.a.d.f_2(frame);
        resp.a(com.mixpanel.android.a.d.e_2.PONG);
        webSocket.a(resp);
    }

    @Override
    public void c(a_2 webSocket, com.mixpanel.android.a.d.d_2 frame) {
    }

    @Override
    public i a(a_2 webSocket, com.mixpanel.android.a.b.a_2 request, com.mixpanel.android.a.e.a_2 response) {
        return new com.mixpanel.android.a.e.e_2();
    }

    @Override
    public void a(a_2 webSocket, com.mixpanel.android.a.e.a_2 request, h response) {
    }

    @Override
    public String a(a_2 webSocket) throws com.mixpanel.android.a.c.d_2 {
        InetSocketAddress socketAddr = webSocket.a();
        if (socketAddr != null) {
            return new StringBuffer(90).append("<cross-domain-policy><allow-access-from domain=\"*\" to-ports=\"").append(socketAddr.getPort()).append("\" /></cross-domain-policy>\u0000").toString();
        }
        throw new com.mixpanel.android.a.c.d_2("socket not bound");
    }
}
