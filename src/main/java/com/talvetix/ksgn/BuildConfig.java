package com.talvetix.ksgn;

public final class BuildConfig {
}
