/*
 * Static helpers that build a NormalDialog, SurveyDialog or TwoLineDialog through its Builder and
 * show it at once. The prompt overloads chain down to fuller ones, filling in a default confirm
 * label and centred gravity. Every helper ends the same way, showing a Dialog instance through the
 * GrowingIO agent and otherwise calling show directly.
 */
package com.ixleria.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.R;
import com.ixleria.android.model.SurveyModel;

public class DialogManger {

    /**
     * 显示提示框
     *
     * @param message 消息内容
     */
    public static void showPromptDialog(Context context, String message) {

        // The button label defaults to the dialog_confirm string resource, so this overload needs
        // a Context that can resolve resources.
        showPromptDialog(context, message, context.getString(R.string.dialog_confirm));
    }

    /**
     * 显示提示框
     *
     * @param message 消息内容
     */
    public static void showPromptDialog(Context context, String message, String button) {

        // Centred message gravity is the default, and the four-argument overload does the
        // building.
        showPromptDialog(context, message, Gravity.CENTER, button);
    }

    /**
     * 显示提示框(自定义样式)
     *
     * @param message 消息内容
     */
    public static void showPromptDialog(Context context, String message, int gravity, String button) {

        // Mode 2 is the value used wherever only a positive label is set. Mode 0 is used in the
        // helpers that also set negative text.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(2)
                .setMessage(message)
                .setMessageGravity(gravity)
                .setPositiveText(button)
                .build(context);
        // VdsAgent.showDialog routes the show through the GrowingIO agent so it can record it. The
        // else branch runs only if the built object is not a Dialog.
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }

    /**
     * Passes the text as an HTML message rather than plain text, and aligns it left instead of
     * centring it.
     */
    public static void showPromptHtmlDialog(Context context, String htmlMessage, String button) {
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(2)
                .setHtmlMessage(htmlMessage)
                .setMessageGravity(Gravity.LEFT)
                .setPositiveText(button)
                .build(context);
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }

    /**
     * 显示提示框
     *
     * @param message 消息内容
     */
    public static void showPromptDialog(Context context, String message, String button1,
                                        View.OnClickListener listener1, String button2) {

        // Sets two labels but only the positive listener. Whatever the negative button does on
        // click is left to NormalDialog's own handling.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(0)
                .setMessage(message)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(button1)
                .setNegativeText(button2)
                .setPositiveClickListener(listener1)
                .build(context);
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }


    /**
     * 显示提示框
     *
     * @param message 消息内容
     */
    public static void showPromptDialog(Context context, String message, String button1,
                                        View.OnClickListener listener1, String button2, View.OnClickListener listener2) {

        // Same as the overload above, but it also passes a listener for the negative button.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(0)
                .setMessage(message)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(button1)
                .setNegativeText(button2)
                .setPositiveClickListener(listener1)
                .setNegativeClickListener(listener2)
                .build(context);
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }

    public static void showWeekEditPromptDialog(Context context, String message, String subMessage, int subMessageColor, String button1,
                                                View.OnClickListener listener1, String button2) {

        // Extends the two-button prompt with a second message line and a colour for that line. As
        // above, only the positive listener is set.
        NormalDialog dialog = new NormalDialog.Builder()
                .setMode(0)
                .setMessage(message)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveText(button1)
                .setSubMessage(subMessage)
                .setSubMessageColor(subMessageColor)
                .setNegativeText(button2)
                .setPositiveClickListener(listener1)
                .build(context);
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }

    /**
     * 显示调研框
     */

    public static void showSurveyDialog(Context context, SurveyModel surveyModel) {
        // The survey content comes entirely from the passed SurveyModel.
        SurveyDialog dialog = new SurveyDialog.Builder()
                .setsurveyModel(surveyModel)
                .build(context);
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }

    /**
     * 显示两行的提示框
     */
    public static void showTwoLineDialog(Context context, String message, String subMessage, View.OnClickListener listener) {
        // Only a positive click listener can be given to this two-line dialog.
        TwoLineDialog dialog = new TwoLineDialog.Builder()
                .setMessage(message)
                .setSubMessage(subMessage)
                .setPositiveClickListener(listener)
                .build(context);
        if(dialog instanceof Dialog){
            VdsAgent.showDialog((Dialog)dialog);
        }else{
            dialog.show();
        }
    }




}
