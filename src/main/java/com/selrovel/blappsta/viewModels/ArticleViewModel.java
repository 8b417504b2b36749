/*
 * Plain fields kept across configuration changes with the ViewModel; all of them start null, and
 * nothing here fills them.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem;
import com.selrovel.blappsta_backend_sdk.data.models.Article;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

import java.util.ArrayList;

/**
 * State of the article screen: the item or id it shows, its title, the loaded article and its
 * gallery images.
 */
public class ArticleViewModel extends ViewModel {
    public ItemRoot rootItem;
    public String articleId;
    public String articleTitle;
    public Article article;
    public ArrayList<ImagesAdapterItem> imageItems;
}
