package com.cx.game;

import com.cx.game.interf.SGActivityStubInf;

// a channel's part, as a channel's module would hold it
public class DEMOActivityStubImpl implements SGActivityStubInf {
}
