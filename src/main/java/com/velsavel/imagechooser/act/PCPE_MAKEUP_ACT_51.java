package com.velsavel.imagechooser.act;

/**
 * Several chosen images. The chooser picks one image at a time, so none is made here.
 */
public class PCPE_MAKEUP_ACT_51 {
}
