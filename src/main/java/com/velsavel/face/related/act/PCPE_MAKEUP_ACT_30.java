/*
 * Fixed swatch lists that the tool screens read by index: a tapped picker row's position selects
 * the colour, and entry 0 is applied first. The arrays are public, static and mutable, so a change
 * made from any screen is seen by all the others.
 */
package com.velsavel.face.related.act;

/**
 * Colour palettes of the hair colour and the makeup tools, as ARGB values.
 */
public class PCPE_MAKEUP_ACT_30 {
    public static int[] pcpe_color_palette_hair_color = {0xff3b2219, 0xff6a4e42, 0xffa56b46, 0xffb55239,
            0xff8d4a43, 0xffe6cea8, 0xff2c222b, 0xff9a3b6e};
    public static int[] pcpe_color_palette_lips = {0xffc0392b, 0xffe0457b, 0xff9b1b30, 0xffd35d6e,
            0xffa0522d, 0xff7b2d43, 0xffff6f61, 0xffb03060};
    public static int[] pcpe_color_palette_blush = {0xfff4a6a6, 0xffe88a8a, 0xfff7b2c4, 0xffd9777f,
            0xfff2a07b, 0xffe6739f};
    public static int[] pcpe_color_palette_foundation = {0xfff5d5c0, 0xffeac1a0, 0xffd9a88a, 0xffc68e6c,
            0xffa86f4c, 0xff8a5a3c};
    public static int[] pcpe_color_palette_eye = {0xff6a4c93, 0xff1982c4, 0xff8ac926, 0xff8d6e63,
            0xff3d3d3d, 0xffb5838d, 0xffd4a373, 0xff2a9d8f};
}
