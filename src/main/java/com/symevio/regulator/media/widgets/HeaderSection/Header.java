/*
 * Fragment that shows one media page header section: an optional title above an image fetched by
 * S3FileDownloader. onCreateView reads the section from the "section" argument and hides the title
 * when the section has no name. It then builds the image's storage path from the selected brand
 * and country, followed by the section data's path, hash and name under an "xl" folder.
 */
package com.symevio.regulator.media.widgets.HeaderSection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;

public class Header extends Fragment {

    private Context mContext;
    private MediaPage.Page.Section mSection;
    private LoadingWheel mSpinner, imgSpinner;
    private ImageView imgHeader;
    private TextView txtHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.section_header, container, false);

        mContext = getActivity();

        Bundle bundle = getArguments();

        if(bundle != null) {

            // The section is required; its name and data are read below without a null check.
            mSection = (MediaPage.Page.Section)bundle.getSerializable("section");
        }

        mSpinner = (LoadingWheel)root.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        //Spin the loader
        mSpinner.spin();
        // This wheel is spun and then hidden at once. Only imgSpinner is handed to the image
        // download.
        mSpinner.setVisibility(View.GONE);

        imgHeader = (ImageView)root.findViewById(R.id.imgHeader);
        imgSpinner = (LoadingWheel)root.findViewById(R.id.imgSpinner);
        txtHeader = (TextView)root.findViewById(R.id.txtHeader);

        if(Validator.stringIsSet(mSection.name)) {

            txtHeader.setText(mSection.name);
        }
        else {

            txtHeader.setVisibility(View.GONE);
        }

        String filePath;

        // A path that already starts with "/" gets no extra separator. Brand B, country C, hash h
        // and name n give "B/C/img/h/xl/n" for both "/img/" and "img/". The hash is appended
        // directly after the path, so the path itself must end with the separator.
        if(mSection.data.path.substring(0, 1).equals("/")) {

            filePath = Settings.loginResult.user.selectedBrand + "/" + Settings.getUser().selectedCountry  + mSection.data.path + mSection.data.hash + "/xl/" + mSection.data.name;
        }
        else {

            filePath = Settings.loginResult.user.selectedBrand + "/" + Settings.getUser().selectedCountry + "/" + mSection.data.path + mSection.data.hash + "/xl/" + mSection.data.name;
        }

        // Gets the image stored at filePath and shows it in imgHeader, with imgSpinner as the
        // loading indicator for it.
        S3FileDownloader.setImage(filePath, mContext, imgSpinner, imgHeader);

        return root;
    }
}
