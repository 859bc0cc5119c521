package com.norralia.gamesdk.entity;

/** The real-name (anti-addiction) check's result, as FangchenmiDialog holds it. */
public class FangChenMi {
}
