package com.prirara.taper.api;

import i.c0;
import i.j0;

import java.util.LinkedHashMap;

import l.r;
import l.w.a_2;
import l.w.l_2;
import l.w.u;

public interface ApiService {
    @l_2
    d.c.e_2<r<j0>> postJson(@u String url, @a_2 c0 requestBody);

    @l.w.e_2
    d.c.e_2<r<j0>> postForm(@u String url, @l.w.r LinkedHashMap<String, String> params);
}
