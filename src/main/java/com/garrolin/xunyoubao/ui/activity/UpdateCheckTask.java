/*
 * Checks for a newer app version. The background step fetches an XML file through updateChecker,
 * and on the UI thread that same object parses it as the SAX content handler. Its version and
 * description fields are read after parsing. When the published number exceeds the installed
 * version code, a confirm dialog offers the download and a don't-remind checkbox. Parsing errors
 * are printed, and the comparison still runs on whatever the handler holds.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.os.AsyncTask;
import android.text.Html;

import com.garrolin.xunyoubao.ui.view.ConfirmDialog;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class UpdateCheckTask extends AsyncTask {
    final MainActivity activity;

    UpdateCheckTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    protected String fetchVersionXml(Integer[] params) {
        return activity.updateChecker.fetch("https://updates.example/assets/product/newversion.xml");
    }

    protected void checkVersionUpdate(String xml) {
        super.onPostExecute(xml);
        // A null or empty reply means the fetch returned nothing, so no dialog appears.
        if (xml != null && !"".equals(xml)) {
            SAXParserFactory saxparserfactory = SAXParserFactory.newInstance();
            try {
                SAXParser saxparser = saxparserfactory.newSAXParser();
                XMLReader xmlreader = saxparser.getXMLReader();
                // external entities are not resolved; parsers without these features go on as before
                try {
                    xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                }
                // updateChecker fills its version, description and apkUrl while the parse runs.
                xmlreader.setContentHandler(activity.updateChecker);
                xmlreader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8"))));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                // If the package lookup throws NameNotFoundException, the catch below ends the
                // check without a dialog.
                int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                // the last dot-separated part of the published version is compared with the version code
                String versionParts[] = activity.updateChecker.version.split("\\.");
                // E.g. "2.1.15" splits into three parts and 15 is compared: an installed version
                // code of 14 shows the dialog, while 15 does not.
                if (versionParts.length > 0 && versionCode < Integer.parseInt(versionParts[versionParts.length - 1])) {
                    ConfirmDialog confirmdialog = new ConfirmDialog(activity);
                    confirmdialog.show();
                    confirmdialog.setTitle("版本升级");
                    confirmdialog.showContent(confirmdialog.messageText, confirmdialog.noRemindCheckBox);
                    confirmdialog.messageText.setText(Html.fromHtml(activity.updateChecker.description));
                    // Confirm starts the APK download, and checking the box turns off later update
                    // checks through the checkUpdate preference.
                    confirmdialog.confirmBtn.setOnClickListener(new UpdateDownloadClickListener(this, confirmdialog));
                    confirmdialog.noRemindCheckBox.setOnCheckedChangeListener(new UpdateCheckedListener(this));
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchVersionXml((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        checkVersionUpdate((String) obj);
    }
}
