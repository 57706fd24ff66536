/* TEMP placeholder (issue 5 pictures screens): lets the meeting screens compile until the pictures branch lands. */
package com.tencent.tauth;

public class Tencent {
}
