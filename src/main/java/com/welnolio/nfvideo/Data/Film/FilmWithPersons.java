/*
 * Pairs one FilmInfo with a list of CommentInfo entries. Both fields start non-null and empty.
 */
package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class FilmWithPersons extends BaseData {

    public FilmInfo film = new FilmInfo();
    public List<CommentInfo> persons = new ArrayList();

}
