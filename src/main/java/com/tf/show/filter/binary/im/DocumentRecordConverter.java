/*
 * Converts the records of a binary presentation into the ShowDoc model, reading through a
 * PPTParser and its PersistDirectory. initDocument runs once per document in a fixed order: page
 * size, custom shows, external objects keyed by id, default and master text styles, sounds,
 * drawing-group defaults, view info, slide-show settings, header/footer settings and the notes
 * master. initSlide then runs for each slide, layout or master: it links an ordinary slide to a
 * layout, converts its drawing list and images, applies animations and fills date, footer and
 * slide-number placeholders. External objects that initDocument registers on ShowDoc are later
 * looked up by id from hyperlink tooltips and media shapes.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.drawing.util.TransformUtil;
import com.tf.io.ISeekable;
import com.tf.io.SeekableFileInputStream;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalOLEObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.media.Sounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.IoUtil;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 문서 전체 단위 record를 변환하는 객체
 */
public class DocumentRecordConverter {

    /** 도형 변환시 원래의 위치를 저장하기 위한 Key */
    public static final IShape.Key PPT_BOUNDS = new IShape.Key("TempKey", "PptBounds");

    /**
     * Shape property key whose value is an Integer character offset. initHeadersFooters looks
     * there for a "*" marker, replaces the marker with the slide's footer string when it has one,
     * and then removes the property.
     */
    public static final IShape.Key FOOTER_POSITION = new IShape.Key("TempKey", "FooterPosition");

    /**
     * Shared with the rest of the conversion. It supplies the drawing and text converters, the
     * document session, the ShowDoc, the layout id map and the persist directory. It also parses
     * masters and layouts on demand.
     */
    private PPTParser _parser;

    /**
     * 생성자
     * @param parser
     */
    public DocumentRecordConverter(PPTParser parser) {
        _parser = parser;
    }

    /**
     * The drawing and text converters are asked of the parser on every call rather than held in
     * fields here.
     */
    private DFConverter getDrawingConverter() {
        return _parser.getDrawingConverter();
    }

    private TextRecordConverter getTextConverter() {
        return _parser.getTextConverter();
    }

    /**
     * 문서 단위 아톰을 변환
     * @param document
     * @param persistDirectory
     */
    protected void initDocument(ShowDoc document, PersistDirectory persistDirectory) {
        // The Document container record drives every step below. The steps run in order, so
        // initExObjList registers external objects before initList resolves hyperlink tooltips
        // against them.
        Document doc = persistDirectory.getDocument();

        // Storage handling is configured before any picture or slide is converted. It is given the
        // picture binary and the slide count, and this happens only when the factory is not
        // limited to memory.
        if (!StorageHandlerFactory.isOnlyMemory()) {
            StorageHandlerFactory.setUseStorageWithPictureBinary(persistDirectory.getPictureBinary());
            StorageHandlerFactory.setUseStorage(persistDirectory.getDocument().getSlideCount());
        }

        // 문서의 사이즈, slide 번호등 기본 속성 처리
        initDocumentAtom(document, doc);

        // 커스텀 쇼 설정
        initCustomShow(document, doc);

        // ExObjList 와 연결된 OLEObject, Hyperlink, 미디어 등을 처리하기 위함
        initExObjList(document, persistDirectory);

        // 기본적으로 설정된 Font, 기본 CharacterStyle및 기본 ParagraphStyle들을 처리함.
        initEnvironment(document, doc);

        // sound collection 정보를 가져온다.
        initSoundCollection(document, doc);

        // Office Art의 DrawingGroup 정보를 Drawing Converter에 전달
        initDrawingGroup(document, doc);

        // 문서에 들어있는 masterStyle(write with slide)를 설정함.
        initList(document, doc);

        // 슬라이드 쇼 설정 처리
        initSSDocInfo(document, doc);

        // HeadersFooters
        initHeadersFooters(document, doc);

        // The notes master is loaded only when the DocumentAtom (record 1001) carries a nonzero
        // notesMasterPersist reference. A failed read is logged and leaves notesMaster null.
        if (((DocumentAtom)doc.searchRecord(1001)).notesMasterPersist != 0) {
            MContainer notesMaster = null;
            try {
                notesMaster = persistDirectory.getNotesMaster((int) ((DocumentAtom)doc.searchRecord(1001)).notesMasterPersist);
            } catch (IOException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            // Called even after a failed read, in which case the note master is set to null.
            document.setNoteMaster(notesMaster);
        }

        // 지원하지 않는 데이터가 있는지 기록
        setImportInfo(document, doc);
    }

    /**
     * DocumentAtom을 초기화함.
     *
     * @param doc ShowDoc
     * @param container 문서 record
     */
    private void initDocumentAtom(ShowDoc doc, Document container) {
        // The slide size is stored in PPT units and converted to logical units with
        // UnitConverter.pptToLog. The double values are truncated to long before conversion.
        DocumentAtom documentAtom = (DocumentAtom)container.searchRecord(1001);
        double pptWidth = documentAtom.slideSize.x;
        double pptHeight = documentAtom.slideSize.y;
        short pptSizeType = documentAtom.slideSizeType;
        // The landscape flag comes from the notes size, not the slide size. It is false only when
        // the notes width exceeds the notes height, so equal sides give true. For example, a notes
        // size of 7500 by 10000 gives true.
        boolean isLandscape = documentAtom.noteSize.x > documentAtom.noteSize.y ? false : true;
        Dimension slideSize = new Dimension(UnitConverter.pptToLog((long)pptWidth), UnitConverter.pptToLog((long)pptHeight));
        // A slide of exactly 8064 by 6048, in either orientation, gets size type 7 whatever type
        // the atom stores.
        if ((pptWidth == 8064 && pptHeight == 6048) || (pptWidth == 6048 && pptHeight == 8064)) {
            pptSizeType = 7;
        }
        // The page set receives the (possibly replaced) size type together with the logical size
        // and the landscape flag. The first slide number and the omit-title flag follow.
        doc.getPageSet().setPageProperty(pptSizeType, slideSize, isLandscape);
        doc.getPageSet().setSlideNumber(documentAtom.firstSlideNum);
        doc.setOmitTitlePlace(documentAtom.omitTitlePlace);
    }

    /**
     * ExObjList
     *
     * 그안에 포함된 ExObj레코드를 처리함
     *
     * @param doc ShowDoc
     * @param persistDirectory
     */
    private void initExObjList(ShowDoc doc, PersistDirectory persistDirectory) {
        // 문서에 ExObjList를 얻어옴
        Document container = persistDirectory.getDocument();
        // The list is record 1033. Without it no OLE, hyperlink or media object is registered, and
        // shapes that refer to an object id later find nothing.
        MRecord exObjList = container.searchRecord(1033);
        int type;
        if (exObjList != null) {
            MRecord[] children = ((ExObjList)exObjList).getChildren();
            // Null children are skipped. Child types not named in the switch are ignored. The
            // seven media types all go to initExObj, which picks the object class from the same
            // type value.
            for (MRecord child : children) {
                if (child == null)
                    continue;
                type = child.getHeader().getType();
                switch (type) {
                // hyperlink를 가지고 있는 shape에 대해서 HyperlinkObject 를 생성해서 hyperlink를 setting 한다.
                case 4055:
                    initHyperLink(doc, (MContainer)child);
                    break;
                case 4044:
                    // ole embed 데이터를 ExternalOLEObject로 등록한다.
                    initExEmbed(doc, (MContainer)child, persistDirectory);
                    break;
                case 4111:
                case 4109:
                case 4110:
                case 4074:
                case 4103:
                case 4102:
                case 4112:
                    // MCIMovie, MIDI, WAV 등의 정보는 각각에 해당하는 Object를 만들어 등록한다.
                    initExObj(doc, (MContainer)child,  child.getHeader().getType());
                    break;
                }
            }//end of for
        }
    }

    /**
     * ExOleObjStg 를 초기화함.
     *
     * @param doc ShowDoc
     * @param exObjStg
     * @param persistDirectory
     */
    private void initExEmbed(ShowDoc doc, MContainer exObjStg, PersistDirectory persistDirectory) {
        // The ExOleObjAtom (record 4035) supplies objStgDataRef, used to load the storage from the
        // persist directory, and objID, used as the key in ShowDoc.
        ExOleObjAtom atom = (ExOleObjAtom)exObjStg.searchRecord(4035);
        if (atom != null) {
            int ref = atom.objStgDataRef;
            ExOleObjStg oleObjStg = null;
            try {
                oleObjStg = persistDirectory.getOleData(ref);
            } catch (IOException e) {
                // A storage that cannot be read is logged, and no object is registered for that
                // id.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            if (oleObjStg != null) {
                int objectID = atom.objID;
                ExternalOLEObject exObj = new ExternalOLEObject(exObjStg, oleObjStg);
                // A later object with the same objID is added under the same key; what
                // addExternalObject then does with the earlier entry is up to ShowDoc.
                doc.addExternalObject(objectID, exObj);
            }
        }
    }


    /**
     * ExHyperlinkAtom 를 초기화함.
     *
     * @param doc ShowDoc
     * @param container
     */
    private void initHyperLink(ShowDoc doc, MContainer container) {
        // ExHyperlinkAtom을 얻어온다.
        ExHyperlinkAtom exHL = (ExHyperlinkAtom)container.searchRecord(4051);
        // Only a container holding an ExHyperlinkAtom (record 4051) yields an object. It is
        // registered under the atom's ObjectID.
        if (exHL != null) {
            Integer exObjId = exHL.ObjectID;
            String[] objInfo = {null, null, null, null};
            // CString에 대한 정보를 가져와야 한다.
            // 0 - user label
            // 1 - url
            // 2 - description
            // 3 - target frame
            MRecord[] children =  container.getChildren();
            // CString children fill the four slots by their header instance. Instances outside 0
            // to 3 are dropped, a repeated instance overwrites the earlier text, and unfilled
            // slots stay null in the array handed to the hyperlink.
            for (MRecord child : children) {
                if (child == null)
                    continue;
                if (child.getRecordType() == 4026) {
                    int index = child.getHeader().getInstance();
                    if (index >= 0 && index < objInfo.length) {
                        objInfo[index] = ((CString)child).text;
                    }
                }
            }
            // 1. CTHyperlink 객체를 만든다.
            CTHyperlink hyperlink = new CTHyperlink("hlinkClick");
            // 1.1 CTHyperlink에 부가적으로 필요한 정보를 설정한다
            hyperlink.setCustomObject(objInfo);
            // 2. ExternalHyperlinkObject를 만든다.
            ExternalHyperlinkObject exFLV = new ExternalHyperlinkObject(hyperlink);
            // 3. doc에 등록한다.
            doc.addExternalObject(exObjId, exFLV);
        }
    }

    /**
     * 생성된 exobject를 초기화함
     *
     * 생성된 객체에 대한 Object를 생성함.
     *
     * @param doc ShowDoc
     * @param exObj
     * @param docType
     */
    private void initExObj(ShowDoc doc, MContainer exObj, int docType) {
        // Nested containers are converted first by recursion with the same docType, so a nested
        // media container registers its own object. Among direct children the last ExMediaAtom
        // (4100), the last CString (4026) and the last wav atom (4115) each win.
        MRecord[] children = exObj.getChildren();
        // ExMediaAtom 은 각 ExObject에 대한 정보를 기록한다.
        // 때문에 ExMediaAtom의 정보를 통해서 ExObject를 생성한다.
        Long exObjId = null;
        ExWavAudioEmbeddedAtom wavAudioAtom = null;
        String midiAudioName = null;
        for (MRecord child : children) {
            if (child == null)
                continue;

            if (child instanceof MContainer) {
                this.initExObj(doc, (MContainer)child, docType);
            }

            // objectIndex를 찾는다.
            if(child.getHeader().getType() == 4100) {
                exObjId = ((ExMediaAtom)child).exObjId;
            } else if (child.getHeader().getType() == 4026) {
                midiAudioName = ((CString)child).text;
            } else if (child.getHeader().getType() == 4115) {
                wavAudioAtom = ((ExWavAudioEmbeddedAtom)child);
            }
        }
        // Without an ExMediaAtom there is no id to register under, so nothing is created.
        if (exObjId == null) {
            return;
        }

        // A name whose first "/" comes after position 0 has every "/" turned into File.separator;
        // a leading separator is then added if missing. On a system using "\", "media/a.mid"
        // becomes "\media\a.mid". On a "/" system it becomes "/media/a.mid". "/a/b" is left
        // unreplaced because its first "/" is at 0.
        if (midiAudioName != null) {
            int index = midiAudioName.indexOf("/");
            if (index > 0) {
                midiAudioName = midiAudioName.replace("/", File.separator);
            }
            if (!midiAudioName.startsWith(File.separator)) {
                midiAudioName = File.separator + midiAudioName;
            }
        }

        // At least a name or an embedded wav atom is needed to build any object.
        if (midiAudioName == null && wavAudioAtom == null)
            return;

        ExternalObject externalObject = null;
        // Types 4074, 4102 and 4103 become MCI movie objects and 4109, 4110 and 4112 become MIDI
        // audio objects, both from the path. 4111 becomes an embedded wav object from soundID and
        // soundLength, but only when the wav atom exists.
        switch (docType) {
            case 4074:
            case 4102:
            case 4103:
                externalObject = new ExternalMCIMovieObject(midiAudioName);
                break;
            case 4109:
            case 4110:
            case 4112:
                externalObject = new ExternalMIDIAudioObject(midiAudioName);
                break;
            case 4111:
                if (wavAudioAtom != null) {
                    externalObject = new ExternalEmbeddedWavAudioObject(wavAudioAtom.soundID, wavAudioAtom.soundLength);
                }
                break;
        }
        if(externalObject != null) {
            // The Long id from the media atom is narrowed to an int key to match the keys used by
            // the other registrations.
            doc.addExternalObject(Integer.valueOf(exObjId.intValue()), externalObject);
        }
    }

    /**
     * 환경설정 내용을 초기화함.
     *
     * 폰트정보 및 기본적으로 문서에 존재하는 environment를 얻어서 변환함.
     * @param doc ShowDoc
     * @param container 문서
     */
    private void initEnvironment(ShowDoc doc, Document container) {
        // Environment record 1010 holds the font collection (2005), the default character (4004),
        // paragraph (4005) and special-info (4009) runs, and the master style text (4003).
        MContainer env = (MContainer)container.searchRecord(1010);

        // Font Collection
        FontCollection fontCollection = (FontCollection)env.searchRecord(2005);
        // A clone of the collection is stored, and the default character run below resolves its
        // font indexes against this stored copy.
        doc.setFontList((FontCollection)fontCollection.clone());


        // default character style
        MutableAttributeSet characterStyle = new SimpleAttributeSet();
        MAtom defaultCharStyle = (MAtom)env.searchRecord(4004);
        if (defaultCharStyle != null) {
            // The character run is parsed from the atom's current position by initCFRun. The mask
            // comes first and the flagged fields follow in the order initCFRun reads them.
            initCFRun(defaultCharStyle, characterStyle, doc.getFontList());
        }
        // The default character style is set even when the atom is absent, in which case it stays
        // empty and is completed from the master style below.
        doc.setDefaultCharacterStyle(characterStyle);

        // default paragraph style
        MutableAttributeSet paragraphStyle = new SimpleAttributeSet();
        MAtom defaultParaStyle = (MAtom)env.searchRecord(4005);
        if (defaultParaStyle != null) {
            // The read position is moved to offset 2 before initPFRun reads the paragraph mask.
            defaultParaStyle.setOffset(2);
            initPFRun(defaultParaStyle, paragraphStyle, -1);
        }
        doc.setDefaultParagraphStyle(paragraphStyle);

        SimpleAttributeSet specialInfoStyle = new SimpleAttributeSet();
        // The special-info style is stored only when its atom exists, unlike the character and
        // paragraph defaults, which are always set.
        MAtom defaultSIStyle = (MAtom)env.searchRecord(4009);
        if (defaultSIStyle != null) {
            TextConverter.parseSIRun(defaultSIStyle, specialInfoStyle, 0);
            doc.setDefaultSpecInfoStyle(specialInfoStyle);
        }

        // Style Text Prop
        MAtom masterStyleTextAtom = (MAtom)env.searchRecord(4003);
        // The master style text is built on the document itself. Its level-0 style is then read
        // back as the fallback for the defaults.
        this.makeMasterStyleText(masterStyleTextAtom, doc, doc.getFontList());
        // 문서의 masterStyle 설정
        Style masterTextStyle = doc.getMasterTextStyle(0);

        // Bold, italic, underline and shadow are switched on only when the default run leaves them
        // unset and the master has them true. Font size and alignment are copied from the master
        // whenever unset. For example, a default run with no Bold entry and a bold master level 0
        // makes the default bold.
        if (characterStyle.getAttribute(ShowStyleConstants.Bold) == null) {
            if ((Boolean)masterTextStyle.getAttribute(ShowStyleConstants.Bold)) {
                ShowStyleConstants.setBold(characterStyle, true);
            }
        }
        if (characterStyle.getAttribute(ShowStyleConstants.Italic) == null) {
            if ((Boolean)masterTextStyle.getAttribute(ShowStyleConstants.Italic)) {
                ShowStyleConstants.setItalic(characterStyle, true);
            }
        }
        if (characterStyle.getAttribute(ShowStyleConstants.Underline) == null) {
            if ((Boolean)masterTextStyle.getAttribute(ShowStyleConstants.Underline)) {
                ShowStyleConstants.setUnderline(characterStyle, true);
            }
        }
        if (characterStyle.getAttribute(ShowStyleConstants.Shadow) == null) {
            if ((Boolean)masterTextStyle.getAttribute(ShowStyleConstants.Shadow)) {
                ShowStyleConstants.setShadow(characterStyle, true);
            }
        }
        if (characterStyle.getAttribute(ShowStyleConstants.FontSize) == null) {
            ShowStyleConstants.setFontSize(characterStyle, (Float) masterTextStyle.getAttribute(ShowStyleConstants.FontSize));
        }
        if (paragraphStyle.getAttribute(ShowStyleConstants.Alignment) == null) {
            ShowStyleConstants.setAlignment(paragraphStyle, (Integer) masterTextStyle.getAttribute(ShowStyleConstants.Alignment));
        }
    }

    /**
     * initSoundCollection
     *
     * @param doc
     * @param container
     */
    private void initSoundCollection(ShowDoc doc, Document container) {
        // The sound collection is record 2020. When it is missing, no collection is set on the
        // document.
        MContainer env = (MContainer)container.searchRecord(2020);
        if(env != null) {

            IntegerIdentityMap<Sound> soundMap = new IntegerIdentityMap<Sound>(false, true);

            for (MRecord child : env.getChildren()) {
                if (child == null) {
                    continue;
                }
                int type = child.getHeader().getType();
                if (type == 2022) {
                    // Each child of type 2022 becomes one Sound. CString instance 0 gives the
                    // name, 1 the type, 2 refID and 3 builtInSound. Instances 2 and 3 go through
                    // Integer.valueOf, so non-numeric text throws a NumberFormatException out of
                    // this method.
                    Sound sound = new Sound();

                    for (MRecord soundChild : ((MContainer)child).getChildren()) {
                        if (soundChild == null)
                            continue;
                        if (soundChild instanceof CString) {
                            CString str = (CString)soundChild;
                            switch (str.getHeader().getInstance()) {
                            case 0:
                                sound.name = str.text;
                                break;
                            case 1:
                                sound.type = str.text;
                                break;
                            case 2:
                                sound.refID = Integer.valueOf(str.text);
                                break;
                            case 3:
                                sound.builtInSound = Integer.valueOf(str.text);
                                break;
                            }
                        }
                    }
                    // The sound is marked for import when its name is not known to Sounds, or when
                    // builtInSound was given.
                    if (Sounds.indexOf(sound.name) == null || sound.builtInSound != null) {
                        sound.setImportFile(true);
                    }
                    // Only a sound with a SoundData child (2023) enters the map, keyed by refID,
                    // which is null if no instance-2 string was present. A failed data load is
                    // logged and the sound is still mapped.
                    SoundData soundData = (SoundData)((MContainer)child).searchRecord(2023);
                    if (soundData != null) {
                        try {
                            sound.setSoundData(DocumentContext.getDocumentSessionFrom(doc), soundData.getSoundFile());
                        } catch (IOException e) {
                            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                        }
                        // 식별자로부터 얻을수 있도록 변경한다.
                        soundMap.put(sound.refID, sound);
                    }
                }
            }//for
            doc.setSoundCollection(soundMap);
        }
    }

    /**
     * HeadersFooters를 초기화한다.
     * @param doc
     * @param container
     */
    protected void initHeadersFooters(ShowDoc doc, Document container) {
        // Scans the document's direct children for header/footer containers (4057). Instance 3
        // sets a slide header/footer with only todayDateVisible switched on; its content is read
        // per slide by the other overload. Instance 4 builds the notes header/footer from the
        // container. A later match replaces an earlier one.
        MRecord[] children = container.getChildren();

        for (int i = 0; i < container.getChildCount(); i++) {
            if (children[i].getRecordType() == 4057) {
                if (children[i].getHeader().getInstance() == 3) {
                    ShowHeaderFooter hf = new ShowHeaderFooter();
                    hf.setTodayDateVisible(true);
                    doc.setSlideHeaderFooter(hf);
                } else if (children[i].getHeader().getInstance() == 4) {
                    MContainer c = (MContainer)children[i];
                    doc.setNoteHeaderFooter(new ShowHeaderFooter(c));
                }
            }
        }
    }

    /**
     * Named shows come from container 1040. Each child container of type 1041 gives one CustomShow
     * from its last CString (the name) and its last NamedShowSlides (the slide ids). A show
     * lacking either is skipped.
     */
    private void initCustomShow(ShowDoc doc, Document container) {

        MRecord namedShows = container.searchRecord(1040);
        if (namedShows != null && namedShows instanceof MContainer) {

            MRecord[] namedShowRecords = ((MContainer)namedShows).getChildren();
            for (MRecord namedShow : namedShowRecords) {

                if (namedShow != null && namedShow instanceof MContainer) {

                    if (namedShow.getRecordType() == 1041) {
                        MRecord[] namedShowChildren = ((MContainer)namedShow).getChildren();

                        Integer[] slideWithNamedShows = null;
                        String name = null;
                        for (MRecord record : namedShowChildren) {
                            if (record instanceof CString) {
                                name = ((CString)record).text;
                            } else if (record instanceof NamedShowSlides) {
                                slideWithNamedShows = ((NamedShowSlides)record).slideIDs;
                            }
                        }
                        if (name != null && slideWithNamedShows != null) {
                            CustomShow customShow = new CustomShow(name, slideWithNamedShows);
                            doc.addCustomShow(customShow);
                        }
                    }
                }
            }
        }
    }

    /**
     * HeadersFooters를 초기화한다.
     * @param slide
     * @param container
     * @param slideHFContainer
     */
    protected void initHeadersFooters(Slide slide, MContainer container, MContainer slideHFContainer) {
        // Picks the slide's own header/footer container (4057, instance 0), then the document's
        // slide container, then a default. It then rewrites date fields and fills or clears the
        // date (3), footer (5) and slide-number (4) placeholders on masters, layouts, and slides
        // that use master objects.
        MRecord[] children = container.getChildren();
        ShowHeaderFooter hf = null;
        String footer = null;
        String dateText = null;
        int dateFormatID = 0;
        // slideHF에서 footer text만 가져올때가 있는데, 이때는 date의 data는 가져오지 않도록 한다.
        boolean ignoreDateText = false;
        // With several matching containers the last one wins. Each match is also set on the slide
        // right away, and its HeadersFootersAtom and date and footer strings overwrite earlier
        // ones.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (children[i].getRecordType() == 4057 && children[i].getHeader().getInstance() == 0) {
                MContainer sVhf = (MContainer)children[i];
                hf = new ShowHeaderFooter(sVhf);
                slide.setSlideHeadersFooters(hf);
                // footer와 data text를 얻어온다.
                for (int j = 0; j < sVhf.getChildCount(); j++) {
                    MRecord recCurr = sVhf.getChildren()[j];
                    if (recCurr instanceof HeadersFootersAtom) {
                        dateFormatID = ((HeadersFootersAtom)recCurr).getDateFormatID();
                    } else if (recCurr instanceof CString) {
                        switch(recCurr.getHeader().getInstance()) {
                        case 0: // date-string
                            dateText = ((CString) recCurr).text;
                            break;
                        case 2: // footer-string
                            footer = ((CString) recCurr).text;
                            hf.setFooterString(footer);
                            break;
                        }
                    }
                }
            }
        }
        if (hf == null) {
            if (slideHFContainer != null) {
                hf = new ShowHeaderFooter(slideHFContainer);

                for (int i = 0; i < slideHFContainer.getChildCount(); i++) {
                    MRecord recCurr = slideHFContainer.getChildren()[i];
                    if (recCurr instanceof HeadersFootersAtom) {
                        dateFormatID = ((HeadersFootersAtom)recCurr).getDateFormatID();
                        // Only on the document fallback path are format ids above 12 reset to 0.
                        // The slide's own container keeps its value.
                        if (dateFormatID > 12) {
                            dateFormatID = 0;
                        }
                    } else if (recCurr instanceof CString) {
                        switch(recCurr.getHeader().getInstance()) {
                        case 0: // date-string
                            dateText = ((CString) recCurr).text;
                            break;
                        case 2: // footer-string
                            footer = ((CString) recCurr).text;
                            hf.setFooterString(footer);
                            break;
                        }
                    }
                }
            } else {
                // A default header/footer is used when neither the slide nor the document has one,
                // so hf is never null below.
                hf = new ShowHeaderFooter();
            }
        }
        // The loop walks every character index of the date placeholder. The first date field (4088
        // or 4087) stops the walk and is rewritten as a 4087 field with the same date type, but
        // only when dateFormatID is nonzero. Other fields get their own attributes reapplied
        // unchanged, once per character they cover.
        if (!hf.isDateVisible() && hf.isTodayDateVisible()) {
            ignoreDateText = true;
            IShape dateShape = PlaceholderUtil.findFirstPlaceholderShape(slide, 3);
            if (dateShape != null) {
                DefaultStyledDocument doc = ((ShowClientTextbox)dateShape.getClientTextbox()).getDoc();

                for (int strIdx = 0; strIdx < doc.getLength(); strIdx++) {
                    Element el = doc.getCharacterElement(strIdx);
                    AttributeSet attrs = el.getAttributes();
                    if (ShowStyleConstants.isField(attrs)) {
                        MutableAttributeSet mattrs = new SimpleAttributeSet(attrs);
                        FieldData fieldData = ShowStyleConstants.getFieldData(attrs);
                        int type = fieldData.getType();
                        if (type == 4088
                                || type == 4087) {
                            if (dateFormatID != 0) {
                                ShowStyleConstants.setFieldData(mattrs, new FieldData(4087, fieldData.getDateType()));
                                doc.setCharacterAttributes1(el.getStartOffset(), el.getEndOffset() - el.getStartOffset(), mattrs, true);
                            }
                            break;
                        }
                        doc.setCharacterAttributes1(el.getStartOffset(), el.getEndOffset() - el.getStartOffset(), mattrs, true);
                    }
                }
            }
        }

        // Master 나 Layout에 물려있는 Master에서 개체 설정을 하지 않았다면 PlaceHolder 에서 정의한 속성으로 보여준다.
        ShowDoc document = slide.getDocument();
        // An ordinary slide on its master's title layout, in a document that omits the title
        // place, returns here. It keeps only the header/footer set in the first loop.
        if (document.getOmitTitlePlace() && !slide.isMaster() && !slide.isLayout()) {
            Layout layout = document.getLayout(slide);
            Master master = document.getMaster(layout);
            Layout titleLayout = document.getTitleLayout(master);
            if (layout == titleLayout) {
                return;
            }
        }
        // Placeholder filling applies only to masters, layouts and slides that use master objects.
        // Other slides end after the date-field rewrite.
        if (slide.isMaster() || slide.isLayout() || slide.useMasterObject()) {
            if (hf.isDateVisible()) {
                // A user-typed date on a master or layout replaces the placeholder text with the
                // stored date string. Without one, a leading date field is removed, and an emptied
                // placeholder hides the date. An ordinary slide gets its own date placeholder when
                // the layout's holds text or a date string exists, and the string then replaces
                // its text.
                if (hf.isUserDateVisible()) {
                    if (slide.isMaster() || slide.isLayout()) {
                        IShape dateShape = PlaceholderUtil.findFirstPlaceholderShape(slide, 3);
                        if (dateShape != null) {
                            DefaultStyledDocument doc = ((ShowClientTextbox)dateShape.getClientTextbox()).getDoc();
                            if (dateText != null && dateText.length() > 0) {
                                TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
                                TextDocumentUtilities.insertDocumentText(doc, 0, dateText);
                            } else {
                                Element el = doc.getCharacterElement(0);
                                if (el != null) {
                                    AttributeSet attr = el.getAttributes();
                                    if (ShowStyleConstants.isField(attr)) {
                                        FieldData field = ShowStyleConstants.getFieldData(attr);
                                        int type = field.getType();
                                        if (type == 4088
                                                || type == 4087) {
                                            TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
                                        }
                                    }
                                }
                                if (doc.getLength() <= 0) {
                                    hf.setDateVisible(false);
                                }
                            }
                        }
                    } else {
                        Layout layout = document.getLayout(slide);
                        IShape dateShape = PlaceholderUtil.findFirstPlaceholderShape(layout, 3);
                        if (dateShape != null) {
                            boolean hasDateText = dateText != null && dateText.length() > 0;
                            IShape newPhShape = null;
                            if ( TextDocumentUtilities.getTextDoc(dateShape).getLength() > 0 || hasDateText) {
                                newPhShape = SlideLayoutUtil.addPlaceholder(slide, 3);
                            }
                            if (newPhShape != null) {
                                if (hasDateText) {
                                    DefaultStyledDocument doc = ((ShowClientTextbox)newPhShape.getClientTextbox()).getDoc();
                                    TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
                                    TextDocumentUtilities.insertDocumentText(doc, 0, dateText);
                                }
                            }
                        }
                    }
                } else {
                    // Slide에서 id를 가져오면 실제 존재하는 ShapeList를 얻어올 수 없으므로 Reference로 사용할 layout의 shape리스트를 가져온다.
                    IShape phShape = null;
                    // Automatic date. A master or layout uses its own placeholder. An ordinary
                    // slide adds one when its layout has one, and if the layout's is empty it
                    // inserts a single "*" carrying a 4087 field in dateFormatID.
                    if (slide.isMaster() || slide.isLayout()) {
                        phShape = PlaceholderUtil.findFirstPlaceholderShape(slide, 3);
                    } else {
                        IShape dateShape = PlaceholderUtil.findFirstPlaceholderShape(document.getLayout(slide), 3);
                        if (dateShape != null) {
                            phShape = SlideLayoutUtil.addPlaceholder(slide, 3);
                            if (TextDocumentUtilities.getTextDoc(dateShape).getLength() < 1) {
                                DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(phShape);
                                MutableAttributeSet attr = new SimpleAttributeSet();
                                ShowStyleConstants.setFieldData(attr, new FieldData(4087, dateFormatID));
                                TextDocumentUtilities.insertDocumentText(doc, 0, "*", attr);
                            }
                        }
                    }
                    // A 4087 or 4088 field in the placeholder leads to markFieldData with the
                    // format id. With no such field, the date is turned into a user date:
                    // dateVisible false, userDateVisible true.
                    if (phShape != null) {
                        DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(phShape);
                        boolean fieldExist = false;
                        for (int i = 0; i < doc.getLength(); i++) {
                            AttributeSet attr = doc.getCharacterElement(i).getAttributes();
                            if (ShowStyleConstants.isField(attr)) {
                                FieldData field = ShowStyleConstants.getFieldData(attr);
                                int type = field.getType();
                                if (type == 4088
                                        || type == 4087) {
                                    fieldExist = true;
                                    break;
                                }
                            }
                        }
                        if (fieldExist) {
                            TextDocumentUtilities.markFieldData(slide, dateFormatID, -1);
                        } else {
                            hf.setDateVisible(false);
                            hf.setUserDateVisible(true);
                        }
                    }
                }
            } else {
                // A hidden date empties the date placeholder unless ignoreDateText was set above.
                if (!ignoreDateText) {
                    removeHeaderFooterText(slide, 3);
                }
            }

            // FOOTER_POSITION에 남겨둔 "*"를 footer 문자열로 바꾼다.
            IShapeList shapeList = slide.getShapeList();
            // Each shape carrying FOOTER_POSITION has its "*" at that offset swapped for the
            // footer, which takes the attributes found at the offset after the "*" is removed. For
            // example, "Page *" at offset 5 with footer "Draft" becomes "Page Draft". With no
            // footer, the "*" is just deleted. The property is removed in every case.
            for (int i = 0; i < shapeList.size(); i++) {
                IShape shape = shapeList.get(i);
                Object obj = shape.getAdditionalProperty(FOOTER_POSITION);
                if (obj != null) {
                    Integer location = (Integer)obj;
                    DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
                    String str = TextDocumentUtilities.getDocumentText(doc, location, 1);
                    if (str != null && str.equals("*")) {
                        TextDocumentUtilities.removeDocumentText(doc, location, 1);
                        if (footer != null && footer.length() > 0) {
                            AttributeSet attr = doc.getCharacterElement(location).getAttributes();
                            TextDocumentUtilities.insertDocumentText(doc, location, footer);
                            doc.setCharacterAttributes1(location, footer.length(), attr, false);
                        }
                    }
                    shape.removeAdditionalProperty(FOOTER_POSITION);
                }
            }

            // On a master or layout, a footer placeholder with no text hides the footer. On an
            // ordinary slide a footer placeholder is added when the layout's has text or the slide
            // has a footer string. The text is then matched against the footer of the slide owning
            // the layout's footer shape.
            if (hf.isFooterVisible()) {
                IShape phShape = null;
                if (slide.isMaster() || slide.isLayout()) {
                    phShape = PlaceholderUtil.findFirstPlaceholderShape(slide, 5);
                    if (phShape != null) {
                        DefaultStyledDocument doc = ((ShowClientTextbox)phShape.getClientTextbox()).getDoc();
                        String sRst = TextDocumentUtilities.getDocumentText(doc, 0, doc.getLength());
                        if (sRst == null || sRst.length() < 1) {
                            // 없는 경우에 숨긴다.
                            hf.setFooterVisible(false);
                        }
                    }
                } else {
                    Layout layout = document.getLayout(slide);
                    IShape footerShape = PlaceholderUtil.findFirstPlaceholderShape(layout, 5);
                    if (footerShape != null) {
                        boolean hasFooterText = footer != null && footer.length() > 0;
                        DefaultStyledDocument footerDoc = TextDocumentUtilities.getTextDoc(footerShape);
                        if (footerDoc.getLength() > 0 || hasFooterText) {
                            phShape = SlideLayoutUtil.addPlaceholder(slide, 5);
                        }
                        if (phShape != null) {
                            if (hasFooterText) {
                                DefaultStyledDocument doc = ((ShowClientTextbox)phShape.getClientTextbox()).getDoc();
                                Slide org = ShowUtil.getSlide(footerShape);
                                if (org != null) {
                                    String orgFooter = org.getSlideHeaderFooter().getFooterString();
                                    // If the owning slide has no footer string, the new footer
                                    // replaces the whole text. If its footer differs from the new
                                    // one, only the first literal occurrence inside the layout
                                    // text is replaced, so layout text "Draft - 1" with old footer
                                    // "Draft" and new footer "Final" gives "Final - 1". Equal
                                    // footers leave the added placeholder as it is.
                                    if (orgFooter == null || orgFooter.length() <= 0) {
                                        TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
                                        TextDocumentUtilities.insertDocumentText(doc, 0, footer);
                                    } else if (!orgFooter.equals(footer)) {
                                        DefaultStyledDocument oldDoc = TextDocumentUtilities.getTextDoc(footerShape);
                                        String str = TextDocumentUtilities.getDocumentText(oldDoc, 0, oldDoc.getLength());
                                        if (!str.equals(orgFooter)) {
                                            // field의 내용이 조합된 footer일 경우에는 orgFooter 부분만 치환한다.
                                            str = str.replaceFirst(Pattern.quote(orgFooter), Matcher.quoteReplacement(footer));
                                        } else {
                                            str = footer;
                                        }
                                        TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
                                        TextDocumentUtilities.insertDocumentText(doc, 0, str);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // A hidden footer empties the footer placeholder, again unless ignoreDateText was
                // set.
                if(!ignoreDateText) {
                    removeHeaderFooterText(slide, 5);
                }
            }

            // Only ordinary slides get a slide-number placeholder, and only when the layout's
            // number placeholder holds text.
            if (hf.isSlideNumberVisible() && !slide.isMaster() && !slide.isLayout()) {
                IShape phShape = PlaceholderUtil.findFirstPlaceholderShape(document.getLayout(slide), 4);
                if (phShape != null) {
                    if (TextDocumentUtilities.getTextDoc(phShape).getLength() > 0) {
                        SlideLayoutUtil.addPlaceholder(slide, 4);
                    }
                }
            }

            // Master header footer 세팅
            if (slide.isMaster()) {
                // A master gets hf set again here, because a header/footer taken from the document
                // or a default was never stored on it.
                slide.setSlideHeadersFooters(hf);
            }
        }
    }

    /**
     * Empties the whole text of the first placeholder with the given id; nothing happens when the
     * slide has none.
     */
    private void removeHeaderFooterText(Slide slide, int id) {
        IShape phShape = PlaceholderUtil.findFirstPlaceholderShape(slide, id);
        if (phShape != null) {
            DefaultStyledDocument doc = ((ShowClientTextbox)phShape.getClientTextbox()).getDoc();
            TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
        }
    }

    /**
     * DrawingGroup을 초기화 함.
     *
     * @param doc ShowDoc
     * @param container 문서 record
     */
    private void initDrawingGroup(ShowDoc doc, Document container) {
        // Dgg는 Drawing Converter로 넘기고, OPT는 기본 속성으로 변환한다.
        MContainer dgContainer = (MContainer)container.searchRecord(1035);
        // The path is container 1035, then 61440. Without it the drawing converter receives no Dgg
        // and the default properties stay as they are.
        MContainer drawingGroup = dgContainer == null ? null : (MContainer)dgContainer.searchRecord(61440);
        if (drawingGroup == null) return;
        MRecord[] children = drawingGroup.getChildren();
        MsofbtOPT opt = null;
        // Children are scanned in order and the scan stops at the first MsofbtOPT. Every MsofbtDgg
        // met before it goes to the drawing converter; one after it is not converted.
        for (int i = 0; i < drawingGroup.getChildCount(); i++) {
            if (children[i] instanceof MsofbtOPT) {
                opt = (MsofbtOPT)children[i];
                break;
            }
            if (children[i] instanceof MsofbtDgg) {
                getDrawingConverter().getConverter().convertDgg((MsofbtDgg)children[i], doc);
            }
        }

        if (opt != null) {
            // The OPT record is converted into the document's default shape properties using the
            // parser's document session.
            ShapeRecordConverter.convertOpt(opt, doc.getDefaultProperties(), _parser.getDocumentSession());
        }
    }

    /**
     * List를 초기화함.
     *
     * @param doc ShowDoc
     * @param container 문서 record
     */
    protected void initList(ShowDoc doc, Document container) {
        // Container 2000 holds view records and master text records. Without it, no view info or
        // master-text hyperlink tooltip is set.
        MContainer writeWithSlide = (MContainer) container.searchRecord(2000);
        if (writeWithSlide == null) return;
        // write_with_slide의 children을 얻어옴.
        MRecord[] children = writeWithSlide.getChildren();

        for (int i = 0; i < writeWithSlide.getChildCount(); i++) {
            // View containers (1018) are told apart by the header's combined version and instance.
            // 0x000F is stored as the slide view info and 0x001F is added as a handout view; other
            // values are ignored.
            if (children[i].getRecordType() == 1018) {
                if (children[i].getHeader().getVerInstance() == 0x000F) {
                    doc.setSlideViewInfo((MContainer)children[i]);
                } else if (children[i].getHeader().getVerInstance() == 0x001F) {
                    doc.addHandoutView((MContainer) children[i]);
                }
            } else if (children[i].getRecordType() == 5000) {
                // master text containter
                this.initMasterText(doc, (MContainer)children[i]);
            }
        }
    }

    /**
     * Walks the containers 5002, then 5003, then 4068, skipping null children at each level. Each
     * 4068 container is handed to initMasterTextRecord.
     */
    private void initMasterText(ShowDoc doc, MContainer container) {
        MRecord[] children = container.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] != null
                    && children[i].getRecordType() == 5002) {
                MRecord[] stageAtoms = ((MContainer)children[i]).getChildren();
                for (int j = 0; j < stageAtoms.length; j++) {
                    if (stageAtoms[j] != null
                            && stageAtoms[j].getRecordType() == 5003) {
                        MRecord[] atoms = ((MContainer)stageAtoms[j]).getChildren();
                        for (int k = 0; k < atoms.length; k++) {
                            if (atoms[k] != null
                                    && atoms[k].getRecordType() == 4068) {
                                // hyperlink의 tooltip 정보를 이부분에서 처리한다.
                                this.initMasterTextRecord(doc, (MContainer)atoms[k]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The ExHyperlinkAtom (4051) is resolved to the ExternalHyperlinkObject that initHyperLink
     * registered under the same ObjectID. A different object type or a missing one leaves hl null.
     */
    private void initMasterTextRecord(ShowDoc document, MContainer info) {
        ExHyperlinkAtom exHyperlinkAtom = null;
        String hyperlinkTOPText = null;
        ExHyperlinkFlags exHLF = null;

        MRecord[] records = info.getChildren();
        ExternalHyperlinkObject hl = null;
        for (MRecord rec : records) {
            if (rec == null) {
                continue;
            }
            if (rec.getRecordType() == 4051) {
                exHyperlinkAtom = (ExHyperlinkAtom)rec;
                ExternalObject exO = document.getExternalObject(exHyperlinkAtom.ObjectID);
                if (exO instanceof ExternalHyperlinkObject) {
                    hl = (ExternalHyperlinkObject)exO;
                }
            } else if (rec.getRecordType() == 4026) {
                CString cstring = (CString)rec;
                hyperlinkTOPText = cstring.text;
            } else if (rec.getRecordType() == 4120) {
                exHLF = (ExHyperlinkFlags)rec;
                int flags = (int) exHLF.flags;
                switch (flags) {
                default:
                    break;
                }
            }
        }
        // The CString text becomes the tooltip only when both the object and a string were found;
        // with several strings the last one is used.
        if (hl != null && hyperlinkTOPText != null) {
            hl.getHyperlink().setTooltip(hyperlinkTOPText);
        }
    }


    /**
     * Text 문자열을 생성한다.
     *
     * @param textList
     * @param doc
     * @return
     */
    public ArrayList<DefaultStyledDocument> createSlideText(int currentSlideID, ArrayList textList, ShowDoc doc, PersistDirectory persistDirectory) {
        // Each entry of textList must be an MContainer. A DefaultStyledDocument is built for each,
        // tagged with its text type, and returned in the same order.
        Document writeTxt = persistDirectory.getDocument();
        ArrayList<DefaultStyledDocument> result = new ArrayList<DefaultStyledDocument>();
        for (int i = 0; i < textList.size(); i++) {
            boolean useExBullet = false;
            MContainer textRec = (MContainer)textList.get(i);
            // A currentSlideID of -1 skips both the ex-bullet lookup and setExBullet, so the text
            // is built from its own records only.
            if (currentSlideID != -1 && i != -1) {
                BinaryTagData exBulletTag = writeTxt.getExBulletData();
                if (exBulletTag != null) {
                    // Whether ex bullets apply is decided before the text is built and passed to
                    // createShapeText. setExBullet then applies the bullet attributes to the
                    // finished document.
                    useExBullet = exBulletTag.isExBullet(currentSlideID, i, TextConverter.getTextType(textRec), doc);
                }
            }
            DefaultStyledDocument textDoc = getTextConverter().createShapeText(textRec, null, useExBullet);
            int type = TextConverter.getTextType(textRec);
            textDoc.setTextType(type);
            if (currentSlideID != -1 && i != -1) {
                BinaryTagData exBulletTag = writeTxt.getExBulletData();
                if (exBulletTag != null) {
                    setExBullet(exBulletTag, currentSlideID, i, TextConverter.getTextType(textRec), textDoc, doc);
                }
            }
            result.add(textDoc);
        }
        // The text converter also keeps the whole list, so the last call here decides which
        // slide's texts it holds.
        getTextConverter().setSlideText(result);
        return result;
    }

    /**
     * Record 1025. Browse mode takes precedence over kiosk mode, and both over presenter mode. The
     * scroll-bar setting is written only in browse mode, as the inverse of the hide-scrollbar
     * flag.
     */
    private void initSSDocInfo(ShowDoc doc, Document container) {
        SSDocInfoAtom ssDocInfo = (SSDocInfoAtom)container.searchRecord(1025);
        if (ssDocInfo != null) {
            SlideShowSettings ssSet = doc.getSlideShowSettings();
            // showtype
            SlideShowSettings.ShowType type;
            if (ssDocInfo.isBrowseModeOn()) {
                type = SlideShowSettings.ShowType.BROWSE;
                if (ssDocInfo.isHideScrollbar()) {
                    ssSet.setShowScrollBarOnBrowseMode(false);
                } else {
                    ssSet.setShowScrollBarOnBrowseMode(true);
                }
            } else if (ssDocInfo.isKioskModeOn()) {
                type = SlideShowSettings.ShowType.KIOSK;
            } else {
                type = SlideShowSettings.ShowType.PRESENTER;
            }
            ssSet.setShowType(type);

            // slide choice
            ssSet.setLoop(ssDocInfo.isLoopContinously());
            // The atom stores narration and animation as skip flags, so both are negated.
            ssSet.setShowNarration(!ssDocInfo.isSkipNarration());
            ssSet.setShowAnimation(!ssDocInfo.isAnimationSkip());

            // slide list choice, custum show id, 아래 둘은 custum show와 관련 있음.
            if (ssDocInfo.useSlideRange()) {
                ssSet.setSlideListChoice(SlideShowSettings.SlideListChoice.SLIDE_RANGE);
                ssSet.setSlideRangeStartIndex(ssDocInfo.getStartSlide());
                ssSet.setSlideRangeEndIndex(ssDocInfo.getEndSlide());
            } else if (ssDocInfo.useNamedShow()) {
                ssSet.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
            } else {
                ssSet.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL_SLIDES);
            }
            // The custom show id goes to the first show, in getCustomShowIDList order, whose name
            // starts with the trimmed named-show text. For example, "Demo" matches a show named
            // "Demo long". No match leaves the id unset.
            String sCustShowName = ssDocInfo.getNamedShow().trim();
            if (sCustShowName != null && sCustShowName.length() > 0) {
                for (Integer id : doc.getCustomShowIDList()) {
                    if (doc.getCustomShow(id).getName().startsWith(sCustShowName)) {
                        ssSet.setCustomShowID(id);
                        break;
                    }
                }
            }

            ssSet.setUseTiming(ssDocInfo.isAutoAdvance());
            // The pen colour is cast from long to int before wrapping it in an MSOColor.
            ssSet.setPenColor(new MSOColor((int)ssDocInfo.getPenColor()));
        }
    }

    /**
     * Converts the master's style-text atoms (4003) whose instance useTextType accepts. Types 5 to
     * 8 are always converted. Types 0 and 1 are converted only when the master has no level-0
     * style for them yet. Each converted type then takes the master's extended bullet atom for the
     * same type, if any.
     */
    protected void initMasterStyle(ShowDoc doc, Master masterSlide, MainMaster orgMaster, MContainer container) {
        MRecord[] children = orgMaster.getChildren();
        for (int i = 0; i < orgMaster.getChildCount(); i++) {
            if (children[i].getRecordType() == 4003) {
                MAtom master = (MAtom)children[i];
                int master_Type = master.getHeader().getInstance();
                if (useTextType(master_Type)) {
                    if (master_Type != 0 &&
                            master_Type != 1 &&
                            master_Type != 4 ||
                            masterSlide.getMasterTextStyle(MasterStyleTextType.getMasterTextStyleByTextType(master_Type), 0) == null) {
                        makeMasterStyleText(master, masterSlide, doc.getFontList());
                        MAtom master_ext = orgMaster.getExMasterBullet(master_Type);
                        if (master_ext != null) {
                            addExMasterText(master_ext, container, doc, masterSlide, master_Type);
                        }
                    }
                }
            }
        }
        // slide master에는 other것 하나만 여기서 기록한다.
        MasterStyleTextType masterStyleTextType = MasterStyleTextType.OTHER;
        // A master without an OTHER style gets all nine levels copied from a freshly created
        // default master. Each level is added with the previous level as its parent.
        if (masterSlide.getMasterTextStyle(masterStyleTextType, 0) == null) {
            Master master = DefaultDocumentCreator.createDefaultMaster(null);
            Style current = null;
            for (int i = 0; i < 9; i++) {
                MutableAttributeSet attr = new SimpleAttributeSet(master.getMasterTextStyle(masterStyleTextType, i));
                current = masterSlide.addMasterTextStyle(masterStyleTextType, i, current);
                current.addAttributes(attr);
            }
        }
    }

    /**
     * Accepts text types 0, 1 and 5 to 8 and rejects all others.
     */
    private boolean useTextType(int textType) {
        boolean result = false;
        switch (textType) {
        case 0:
        case 1:
        case 5:
        case 6:
        case 7:
        case 8:
            result = true;
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * slide를 초기화한다.
     *
     * @param slide
     * @param container
     */
    public void initSlide(ShowDoc doc, Slide slide, PersistDirectory persistDirectory, MContainer container) {
        // The container id is applied before and again after conversion, so the slide ends with
        // the container's id even if a step in between changes it.
        if (container instanceof PContainer) {
            slide.setSlideId(((PContainer)container).getId());
        }

        // initSlideAtom installs link info that carries the atom's master id. A layout keeps the
        // master id it had before, restored right after.
        int masterId = -1;
        if (slide.isLayout()) {
            masterId = slide.getMasterId();
        }
        // 슬라이드의 SlideAtom의 정보들을 처리함.
        this.initSlideAtom(slide, container);
        if (slide.isLayout()) {
            slide.setMasterId(masterId);
        }
        // Slide Show
        this.initSlideShow(slide, container);
        // Drawing List
        this.initDrawingList(doc, slide, persistDirectory, container);
        // Animation effect 2003 버전때의 애니메이션을 적용한다.
        if (!this.initAnimtionEffect2003(doc, slide, container)) {
            // Animation effect 97 버전때의 애니메이션을 적용한다.
            this.initAnimtionEffect97(slide);
        }

        MContainer slideHFContainer = null;
        Document document = persistDirectory.getDocument();
        MRecord[] docChildren = document.getChildren();
        // The document's slide header/footer container (4057, instance 3) is found anew for each
        // slide; the last match wins and may be null.
        for (int i = 0; i < document.getChildCount(); i++) {
            if(docChildren[i].getRecordType() == 4057
                    && docChildren[i].getHeader().getInstance() == 3) {
                slideHFContainer = (MContainer)docChildren[i];
            }
        }
        // starndard HeadersFooters
        this.initHeadersFooters(slide, container, slideHFContainer);

        // slide id를 다시 설정한다.
        if (container instanceof PContainer) {
            slide.setSlideId(((PContainer)container).getId());
        }

        // 지원하지 않는 데이터가 있는지 체크
        setImportInfo(doc, container);

        // Only masters read prog tags. This runs after initHeadersFooters, so a header/footer
        // found in the tags replaces the one set above.
        if (slide.isMaster()) {
            this.initProgTags((Master) slide, container);
        }
    }

    /**
     * SlideAtom을 초기화함.
     *
     * slide의 링크 정보를 설정하고, 일반 slide의 경우 사용할 layout을 찾아 연결한다.
     *
     * @param slide
     * @param container
     */
    private void initSlideAtom(Slide slide, MContainer container) {
        // Ordinary slides get a layout first from record 1058, which holds 1-based master and
        // layout indexes. For example, values 1 and 3 pick the third layout id of the first
        // master. Indexes out of range fall through to a search by master id and layout type.
        SlideAtom slideAtom = (SlideAtom)container.searchRecord(1007);

        // relation info, slide, master, note....
        slide.setLinkInfo(this.createSlideLinkInfo(slideAtom));

        if (!slide.isLayout() && !slide.isMaster()) {
            // PPT id와 Slide의 Id를 호환하기 위해 masterID, layout index를 가져온다.
            ShowDoc doc = _parser.getDocument();
            Layout layout = null;
            MRecord sl = container.searchRecord(1058);
            if (sl != null) {
                MAtom mAtom = (MAtom)sl;
                // Two 4-byte signed ints are read one after the other; subtracting 1 turns them
                // into 0-based list indexes.
                int masterIdx = mAtom.readSInt4() - 1;
                int layoutIdx = mAtom.readSInt4() - 1;
                ArrayList<Master> masterList = doc.getMasterList();
                if (masterIdx >= 0 && masterIdx < masterList.size()) {
                    Master master = masterList.get(masterIdx);
                    ArrayList<Integer> layoutIdList = doc.getLayoutIdList(master);
                    if (layoutIdx >= 0 && layoutIdx < layoutIdList.size()) {
                        layout = doc.findLayout(layoutIdList.get(layoutIdx).intValue());
                    }
                }
            }
            if (layout == null) {
                // When no master has the slide's master id, the parser's layout map is asked with
                // the same id. Otherwise the master's layouts are searched for the type derived
                // from the SlideAtom.
                Master master = doc.findMaster(slide.getMasterId());
                if (master == null) {
                    layout = _parser.getLayoutIdMap().get(slide.getMasterId());
                } else {
                    // 원하는 형식의 layout을 찾고, 없으면 새로 만든다.
                    SlideLayoutType desiredLayoutType = this.convertLayoutType(slideAtom);
                    ArrayList<Integer> layoutIDList = doc.getLayoutIdList(master);
                    Iterator<Integer> iterator = layoutIDList.iterator();
                    while(iterator.hasNext()){
                        int layoutID = iterator.next().intValue();
                        Layout candidate = doc.findLayout(layoutID);
                        if (candidate.getSlideLayoutType() == desiredLayoutType) {
                            layout = candidate;
                            break;
                        }
                    }

                    // When no layout of that type exists, the master is parsed if needed and a new
                    // layout is created. It is inserted just after the master's last layout in the
                    // document layout list, or at 0 when the master has none, and a parser event 3
                    // is fired with the last slide index.
                    if(layout == null){
                        if(!_parser.isLoadedSlideContainer(master)){
                            _parser.parseEmptyMaster(master);
                        }

                        layout = DefaultDocumentCreator.createLayout(desiredLayoutType, master);
                        int addIndex = 0;
                        if(layoutIDList.size() > 0){
                            int lastLayoutID = layoutIDList.get(layoutIDList.size() - 1).intValue();
                            Layout lastLayout = doc.findLayout(lastLayoutID);
                            int localIndex = doc.getLayoutList().indexOf(lastLayout);
                            addIndex = localIndex + 1;
                        }
                        doc.insertSlide(layout, addIndex);
                        _parser.fireParserEvent(3, layout, doc.getSlideCount() - 1);
                    }
                }
            }

            // The chosen layout is parsed on demand before the slide is linked to it.
            if(!_parser.isLoadedSlideContainer(layout)){
                _parser.parseEmptyLayout(layout);
            }
            // An ordinary slide's master id is replaced by the layout's slide id, linking it to
            // the layout rather than the master.
            slide.setMasterId(layout.getSlideId());
        }
    }

    /**
     * get slide layout type
     *
     * @param slideAtom slideAtom
     *
     * @return slide layout type
     */
    private SlideLayoutType convertLayoutType(SlideAtom slideAtom) {
        // Maps the atom's Geom and placeholder ids to a layout type; Geom values not listed give
        // BLANK. For example, Geom 8 with id 14 in slot 1 and 22 in slot 2 gives
        // TEXT_AND_CLIP_ART, while 14 in both slots gives TWO_OBJECTS.
        int geom = slideAtom.Geom;
        short[] phIDs = slideAtom.PlaceHolderId;
        SlideLayoutType type = null;
        switch (geom) {
            case 0:
                type = SlideLayoutType.TITLE;
                break;
            case 1:
                if (phIDs[1] == 18) {
                    type = SlideLayoutType.VERTICAL_TEXT;
                } else if (phIDs[1] == 21) {
                    type = SlideLayoutType.TABLE;
                } else {
                    type = SlideLayoutType.TITLE_AND_OBJECT;
                }
                break;
            case 7:
                type = SlideLayoutType.TITLE_ONLY;
                break;
            case 8:
                // Under Geom 8, slot 1 selects the branch. A slot 1 that is not 14, 22 or 24 is
                // resolved by slot 2: 14 gives OBJECT_AND_TEXT and anything else TWO_OBJECTS.
                if (phIDs[1] == 14) {
                    if (phIDs[2] == 22) {
                        type = SlideLayoutType.TEXT_AND_CLIP_ART;
                    } else if (phIDs[2] == 24) {
                        type = SlideLayoutType.TEXT_AND_MEDIA;
                    } else if (phIDs[2] != 14) {
                        type = SlideLayoutType.TEXT_AND_OBJECT;
                    } else {
                        type = SlideLayoutType.TWO_OBJECTS;
                    }
                } else if (phIDs[1] == 22) {
                    if (phIDs[2] == 18) {
                        type = SlideLayoutType.CLIP_ART_AND_VERTICAL_TEXT;
                    } else {
                        type = SlideLayoutType.CLIP_ART_AND_TEXT;
                    }
                } else if (phIDs[1] == 24) {
                    type = SlideLayoutType.MEDIA_AND_TEXT;
                } else if (phIDs[2] == 14) {
                    type = SlideLayoutType.OBJECT_AND_TEXT;
                } else {
                    type = SlideLayoutType.TWO_OBJECTS;
                }
                break;
            case 9:
                if (phIDs[1] == 14) {
                    type = SlideLayoutType.TEXT_OVER_OBJECT;
                } else {
                    type = SlideLayoutType.OBJECT_OVER_TEXT;
                }
                break;
            case 10:
                if (phIDs[1] == 14) {
                    type = SlideLayoutType.TEXT_AND_TWO_OBJECTS;
                } else {
                    type = SlideLayoutType.OBJECT_AND_TWO_OBJECT;
                }
                break;
            case 11:
                if (phIDs[3] == 14) {
                    type = SlideLayoutType.TWO_OBJECTS_AND_TEXT;
                } else {
                    type = SlideLayoutType.TWO_OBJECTS_AND_OBJECT;
                }
                break;
            case 13:
                type = SlideLayoutType.TWO_OBJECTS_OVER_TEXT;
                break;
            case 14:
                type = SlideLayoutType.FOUR_OBJECTS;
                break;
            case 15:
                type = SlideLayoutType.OBJECT;
                break;
            case 17:
                type = SlideLayoutType.VERTICAL_TITLE_AND_TEXT;
                break;
            case 18:
                type = SlideLayoutType.VERTICAL_TITLE_AND_TEXT_OVER_CHART;
                break;
            default:
                type = SlideLayoutType.BLANK;
                break;
        }
        return type;
    }

    /**
     * 슬라이드에 대한 편지지의 링크에 대한 정보를 얻어오는 메소드
     *
     * @param slideAtom
     * @return
     */
    private static SlideLinkInfo createSlideLinkInfo(SlideAtom slideAtom) {
        // Copies the master and notes ids and the three master-use flags from the atom into a new
        // SlideLinkInfo.
        int masterID = slideAtom.masterId;
        int notesID = slideAtom.notesId;
        boolean schemeLink = slideAtom.useMasterScheme();
        boolean backgroundLink = slideAtom.useMasterBackground();
        boolean objectLink = slideAtom.useMasterObject();
        return new SlideLinkInfo(masterID, notesID, schemeLink, backgroundLink, objectLink);
    }

    /**
     * convert slide show
     */
    private void initSlideShow(Slide slide, MContainer container) {
        // With no SSlideInfoAtom (1017), transition and visibility are left as they are. Otherwise
        // the slide is visible unless the atom marks it hidden.
        SSlideInfoAtom ssSlideInfo = (SSlideInfoAtom)container.searchRecord(1017);
        if (ssSlideInfo != null) {
            slide.setTransition(TransitionRecordParser.parse(ssSlideInfo));
            slide.setVisible(!ssSlideInfo.isHideSlide());
        }
    }

    /**
     * 슬라이드 애니메이션 효과를 적용함.(2003버전에서만 해당됨.)
     */
    private boolean initAnimtionEffect2003(ShowDoc doc, Slide slide, MContainer container) {

        // The reader is given the slide's colour scheme as a ColorSchemeAtom together with the
        // document sound collection. The method returns whether any effect was found, and
        // initSlide uses that to decide on the 97 fallback.
        AnimationRecordReader record = new AnimationRecordReader(container, slide, doc.getSoundCollection(), new ColorSchemeAtom(ColorSchemeUtil.makeColorSchemeAtomColors(slide.getColorScheme(), slide.getColorMap())));
        if (record.hasAnimationEffect()) {
            slide.setTiming(record.getSlideTiming());
        }
        return record.hasAnimationEffect();
    }

    /**
     * 슬라이드 애니메이션 효과를 적용함.(97버전에서만 해당됨.)
     */
    private void initAnimtionEffect97(Slide slide) {
        // The 97 reader works from the slide alone, and its timing is set without checking for an
        // effect.
        AnimationInfoAtomReader reader = new AnimationInfoAtomReader(slide);
        slide.setTiming(reader.getSlideTiming());
    }

    /**
     * Notes를 초기화한다.
     * @param slide
     * @param container
     */
    public void initNotes(Slide slide, MContainer container, PersistDirectory persistDirectory) {
        // The notes container is loaded by the SlideAtom's notesId. A read failure is logged and
        // the slide gets no Notes.
        SlideAtom slideAtom = (SlideAtom)container.searchRecord(1007);
        MContainer notesContainer = null;
        try {
            notesContainer = persistDirectory.getNotes(slideAtom.notesId);
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        if (notesContainer != null) {
            Notes notes = new Notes();
            MContainer list = (MContainer)notesContainer.searchRecord(1036);
            // The path 1036, 61442, 61443 is followed without null checks. Every child of the
            // group container is cast to MContainer and passed to setNotesText in order.
            MContainer drawingContainer = (MContainer)list.searchRecord(61442);
            MContainer groupContainer = (MContainer)drawingContainer.searchRecord(61443);
            MRecord[] children = groupContainer.getChildren();
            for (int i = 0; i < groupContainer.getChildCount(); i++) {
                this.setNotesText(notes, (MContainer)children[i]);
            }
            slide.setNotes(notes);
        }
    }

    // NOTES의 설명글 TEXT를 넣어줌.
    private void setNotesText(Notes notes, MContainer container) {
        // A shape with container 61457 counts only if its placeholder atom (3011) has id 12, and
        // then its 61453 text replaces any earlier notes text.
        MContainer textContainer = (MContainer)container.searchRecord(61457);
        MContainer textBox = (MContainer)container.searchRecord(61453);
        if (textContainer != null) {
            OEPlaceholderAtom placeHolderAtom = (OEPlaceholderAtom)textContainer.searchRecord(3011);
            if (placeHolderAtom != null && placeHolderAtom.placeholderID == 12) {
                MContainer textContainer2 = (MContainer)container.searchRecord(61453);
                if (textContainer2 != null) {
                    notes.setText(TextConverter.getText(textContainer2));
                }
            }
        } else if (textBox != null && notes.getText().length() == 0) {
            // A text box that is no placeholder holds the notes where the body placeholder holds none.
            notes.setText(TextConverter.getText(textBox));
        }
    }

    /**
     * make document's master style text
     *
     * @param atom record
     * @param doc
     *          document
     */
    private void makeMasterStyleText(MAtom atom, IMasterTextStyle doc, FontCollection fontCollection) {
        // The atom's instance is the text type. The first 2-byte value is the number of levels
        // stored. Levels are read in order and each is added with no parent.
        Style current = null;
        int textType = atom.getHeader().getInstance();
        MasterStyleTextType type = MasterStyleTextType.getMasterTextStyleUseBinaryFilter(textType);
        int firstList = atom.readSInt2();
        for (int i = 0; i < firstList; i++) {
            try {
                // For types 5 to 8, each level starts with an extra 2-byte value that is read and
                // dropped. The level takes the TITLE (type 6) or BODY (types 5, 7, 8) style of the
                // same level as its base. Other types keep the previously added level as base, so
                // level i inherits from level i-1.
                if (textType == 6) {
                    atom.readSInt2();
                    current = doc.getMasterTextStyle(MasterStyleTextType.TITLE, i);
                } else if (textType == 5) {
                    atom.readSInt2();
                    current = doc.getMasterTextStyle(MasterStyleTextType.BODY, i);
                } else if (textType == 7) {
                    atom.readSInt2();
                    current = doc.getMasterTextStyle(MasterStyleTextType.BODY, i);
                } else if (textType == 8) {
                    atom.readSInt2();
                    current = doc.getMasterTextStyle(MasterStyleTextType.BODY, i);
                }
                Style addedStyle = doc.addMasterTextStyle(type, i, null);
                this.initMasterStyleTextPara(atom, addedStyle, fontCollection, i);
                if (current != null) {
                    TextDocumentUtilities.copyAttribute(addedStyle, current);
                }
                current = addedStyle;
            } catch (ArrayIndexOutOfBoundsException e) {
                // A read past the end of the atom is logged and ends the loop. Levels not read are
                // then filled by the loop below for types that get one.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }
        // Except for types 0 and 6, levels from the stored count up to 8 are chained to the
        // previous level, copy its attributes and indent 720 further. For example, with five
        // stored levels and a level-4 indent of 3000, level 5 gets 3720 and level 8 gets 5880.
        if (textType != 0 && textType != 6) {
            for (int i = firstList; i < 9; i++) {
                Style parent = current;
                current = doc.addMasterTextStyle(type, i, current);
                TextDocumentUtilities.copyAttribute(current, parent);
                ShowStyleConstants.setLeftIndent(current, ShowStyleConstants.getLeftIndent(parent) + 720);
            }
        }
    }

    /**
     * masterTextStyle 문자열 문단에 대한 정보
     *
     * @param atom
     * @param textStyle
     * @param fontCollection
     * @param indent
     */
    private void initMasterStyleTextPara(MAtom atom, Style textStyle, FontCollection fontCollection, int indent) {
        // The paragraph run is read before the character run because both are read one after the
        // other from the same atom.
        ShowStyleConstants.setLevel(textStyle, indent);
        int textType = atom.getHeader().getInstance();
        this.initPFRun(atom, textStyle, textType);
        this.initCFRun(atom, textStyle, fontCollection);
    }

    /**
     * 문자 속성
     *
     * @param atom
     * @param textStyle
     * @param fontCollection
     */

    private void initCFRun(MAtom atom, MutableAttributeSet textStyle, FontCollection fontCollection) {
        // The 4-byte mask says which fields follow, and they must be read in exactly this order.
        // For example, mask 0x00030000 reads a latin font index and then a font size, 2 bytes
        // each. The style word is read when any of the low 8 bits or bit 1024 is set.
        int mask;
        mask = atom.readSInt4();
        if ((mask & 0x000000FF) != 0
                || TextConverter.compareAttr(mask, 1024)){
            TextConverter.setFontStyleOn(textStyle, mask, atom.readSInt2());
        }
        // 영문글꼴.
        if (TextConverter.compareAttr(mask, 65536)) {
            ShowStyleConstants.setFontIndexLatin(textStyle, atom.readSInt2());
        }
        // 동아시아글꼴
        if (TextConverter.compareAttr(mask, 2097152)) {
            // CJK 폰트가 아니면 기본 폰트를 사용하도록 한다.
            int textFontIndex = atom.readSInt2();
            // An east-Asian font index that names a non-CJK font is replaced by the index of the
            // default font name added to the collection.
            if (!ShowFontUtilities.isCJKFont(fontCollection.getFont(textFontIndex))) {
                textFontIndex = fontCollection.addFont(ShowUtil.getDefaultFontName());
            }
            ShowStyleConstants.setFontIndexAsia(textStyle, textFontIndex);
        }
        if (TextConverter.compareAttr(mask, 4194304)) {
            // 복합 글꼴
            ShowStyleConstants.setFontIndexCs(textStyle, atom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 8388608)) {
            // symbol
            ShowStyleConstants.setFontIndexSymbol(textStyle, atom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 131072)) {
            // 글자 크기
            ShowStyleConstants.setFontSize(textStyle, atom.readSInt2());
        }
        if (TextConverter.compareAttr(mask, 262144)) {
            // 글꼴 색
            long color = FilterUtilities.textColorToMsoColor(atom.readUInt4());
            MSOColor msoc = new MSOColor((int)color);
            ShowStyleConstants.setFontColorIndex(textStyle, msoc);
        }
        if (TextConverter.compareAttr(mask, 524288)) { // superscript/subscript
            // subscript, subscript의 폰트 사이즈의 감소량.
            ShowStyleConstants.setScriptPercent(textStyle, atom.readSInt2());
        }
    }

    /**
     * 문단 속성
     *
     * @param atom
     * @param textStyle
     * @param textType
     */
    private void initPFRun(MAtom atom, MutableAttributeSet textStyle, int textType) {
        // Fields follow the 4-byte mask in a fixed order, and each flag consumes its value even
        // when the value is not kept. Any of the low four bits reads the bullet flags word.
        int mask = atom.readSInt4();
        // 불릿 종류
        if ((mask & 0x0000000F) != 0) {
            TextConverter.setBulletOn(textStyle, mask, atom.readSInt2());
        }
        // 불릿 문자
        if (TextConverter.compareAttr(mask, 128)) {
            ShowStyleConstants.setBulletChar(textStyle, atom.readSInt2());
        }
        // 불릿 글꼴 (StyleTextProp의 문자글꼴 인덱스를 따른다.)
        if (TextConverter.compareAttr(mask, 16)) {
            ShowStyleConstants.setBulletFontIndex(textStyle, atom.readSInt2());
        }
        // 불릿 크키 ( 글자크기의 백분율 )
        if (TextConverter.compareAttr(mask, 64)) {
            ShowStyleConstants.setBulletSize(textStyle, atom.readSInt2());
        }
        // 불릿 색
        if (TextConverter.compareAttr(mask, 32)) {
            long color = FilterUtilities.textColorToMsoColor(atom.readUInt4());
            MSOColor msoc = new MSOColor((int)color);
            ShowStyleConstants.setBulletColorIndex(textStyle, msoc);
        }
        // 텍스트 정렬
        if (TextConverter.compareAttr(mask, 2048)) {
            ShowStyleConstants.setAlignment(textStyle, atom.readSInt2());
        }
        // 줄 간격(#)
        if (TextConverter.compareAttr(mask, 4096)) {
            ShowStyleConstants.setLineSpacing(textStyle, atom.readSInt2());
        }
        // 이전 빈 줄(#)
        if (TextConverter.compareAttr(mask, 8192)) {
            ShowStyleConstants.setSpaceAbove(textStyle,atom.readSInt2());
        }
        // 이후 빈줄 (#)
        if (TextConverter.compareAttr(mask, 16384)) {
            ShowStyleConstants.setSpaceBelow(textStyle, atom.readSInt2());
        }
        // Integer.MIN_VALUE marks a missing left margin. The first-line indent is stored relative
        // to the margin, and only when a margin was read. For example, a first-line position that
        // converts to 0 with a margin that converts to 100 gives an indent of -100.
        int leftMargin = Integer.MIN_VALUE;
        // 첫번째 레벨의 들여쓰기
        if (TextConverter.compareAttr(mask, 256)) {
            leftMargin = this.getIndentValue(atom.readSInt2());
            ShowStyleConstants.setLeftIndent(textStyle, leftMargin);
        }
        // 들여쓰기
        if (TextConverter.compareAttr(mask, 1024)) {
            int firstIndent = this.getIndentValue(atom.readSInt2());
            if (leftMargin != Integer.MIN_VALUE) {
                ShowStyleConstants.setIndent(textStyle, firstIndent - leftMargin);
            }
        }
        // 기본 탭에대한 간격
        if (TextConverter.compareAttr(mask, 32768)) {
            ShowStyleConstants.setDefaultTabStop(textStyle, this.getIndentValue(atom.readSInt2()));
        }
        // 탭 stop array
        if (TextConverter.compareAttr(mask, 1048576)) {
            // Each tab takes two values: a position, converted to logical units, and an alignment,
            // kept as is. A count of zero leaves the tab set unchanged.
            int tabCount = atom.readSInt2();
            if (tabCount > 0) {
                ArrayList<TabStop> localTab = new ArrayList<TabStop>();
                for (int i = 0; i < tabCount; i++) {
                    int pos = atom.readSInt2();
                    int alignment = atom.readSInt2();
                    localTab.add(new TabStop(this.getIndentValue(pos), alignment));
                }
                ShowStyleConstants.setTabSet(textStyle, new TabSet(localTab));
            }
        }
        // 사용하지 않는 값은 건너뛴다.
        if (TextConverter.compareAttr(mask, 65536)) {
            // The word for flag 65536 is consumed only to keep later fields aligned.
            atom.readSInt2();
        }
        int fontMask;
        // Any of the three flags reads one word of bits. Bit 1 turns line break on, bit 2
        // disallows Korean word break, and bit 4 turns hanging punctuation on. Each setting is
        // written either way.
        if (TextConverter.compareAttr(mask, 131072)
                || TextConverter.compareAttr(mask, 262144)
                || TextConverter.compareAttr(mask, 524288) ){
           fontMask = atom.readSInt2();
           if ((fontMask & 0x00000001) == 0x00000001) {
               ShowStyleConstants.setLineBreak(textStyle, true);
           } else {
               ShowStyleConstants.setLineBreak(textStyle, false);
           }
           if ((fontMask & 0x00000002) == 0x00000002) {
               ShowStyleConstants.setAllowKoreanWordBreak(textStyle, false);
           } else {
               ShowStyleConstants.setAllowKoreanWordBreak(textStyle, true);
           }
           if ((fontMask & 0x00000004) == 0x00000004) {
               ShowStyleConstants.setHangingPunctuation(textStyle, true);
           } else {
               ShowStyleConstants.setHangingPunctuation(textStyle, false);
           }
        }
       if (TextConverter.compareAttr(mask, 2097152)) {
           ShowStyleConstants.setBidiLevel(textStyle, atom.readSInt2());
       }
    }

    /**
     * Indents, margins and tab positions are stored in PPT units and converted to logical units
     * here.
     */
    private int getIndentValue(int value) {
        return UnitConverter.pptToLog(value);
    }


    /**
     * ExMasterTextProp정보를 추가한다.
     * @param ex_prop
     * @param master
     */
    private void addExMasterText(MAtom ex_prop, MContainer atoms, ShowDoc doc, Master master, int masterType) {
        // The first 2-byte value is the level count. Each level starts with a 4-byte flag word and
        // ends with a 4-byte value that is read and dropped. The style changed is the master's
        // style of the same type at that level.
        int size = ex_prop.readSInt2();
        for (int i = 0; i < size; i++) {
            Style style = master.getMasterTextStyle(MasterStyleTextType.getMasterTextStyleByTextType(masterType), i);
            int bufNum = ex_prop.readSInt4();
            if (TextConverter.compareAttr(bufNum, 8388608)) {
                // An image index other than -1 selects the ImageBulletDataAtom at that child
                // position. Its blip is registered under index + 1, and the style points to that
                // 1-based number.
                int imgIndex = ex_prop.readSInt2();
                if (imgIndex != -1 && atoms != null) {
                    ImageBulletDataAtom sp = (ImageBulletDataAtom)atoms.getChildren()[imgIndex];
                    int type = DFUtil.getTFImageType(sp.winType);
                    RoBinary data = sp.getBlip().getTFImageData();
                    doc.getImageBulletContainer().addImage(imgIndex + 1, type, data, 1);
                    ShowStyleConstants.setBulletImagetOn(style, true);
                    ShowStyleConstants.setBulletImageIndex(style, imgIndex + 1);
                }
            }
            if (TextConverter.compareAttr(bufNum, 16777216)) {
                // Numbering is switched on when the kind is 0 or its low two bits equal 1. Kind 5
                // turns it on, while kind 2 or -1 does not. The kind itself is stored in every
                // case.
                int numberKind = ex_prop.readSInt4();
                if (numberKind != -1 && ((numberKind & 0x00000003) == 1 || numberKind == 0)) {
                    ShowStyleConstants.setBulletOn(style, true);
                    ShowStyleConstants.setBulletNumberOn(style, true);
                }
                ShowStyleConstants.setBulletNumberKind(style, numberKind);
            }
            if (TextConverter.compareAttr(bufNum, 33554432)) {
                ShowStyleConstants.setBulletNumberStart(style, ex_prop.readSInt2());
            }
            ex_prop.readSInt4();
        }
    }


//  -----------------------------------------------------------------------------------------
//  Drawing list
//  -----------------------------------------------------------------------------------------
    /**
     * initDrawingList
     *
     * 2003버전의 drawing list를 변환한다.
     * 변환된 drawing list를 slide에 add한다.
     *
     * @param doc 문서
     * @param slide 현재 slide
     * @param persistDirectory
     * @param container 현재 slide의 container
     */
     public void initDrawingList(ShowDoc doc, Slide slide, PersistDirectory persistDirectory, MContainer container) {
         // slide에남아잇는 drawing list를 처리함.
         MContainer listOfMSDrawing = (MContainer)container.searchRecord(1036);
         // The drawing container (61442) inside record 1036 is converted into the slide's shapes.
         // Image registration comes next, and the table styles last, because they need the
         // converted shapes.
         MContainer dg = (MContainer)listOfMSDrawing.searchRecord(61442);
         getDrawingConverter().convertDgContainer(dg, slide);
         // 도형의 이미지 등을 초기화함.
         this.initShowDrawingList(doc, slide, persistDirectory);
         // Table의 Shape에 대한 스타일 설정(Drawing을 초기화하고 나서 실행해야 함)
         IShapeList _list = slide.getShapeList();
         for (int i = 0; i < _list.size(); i++) {
             IShape shape = _list.get(i);
             if (shape instanceof ShowTableShape) {
                 ShowTableShape tableShape = (ShowTableShape) shape;

                 // Each table's style is created from its style id and the slide's master, added
                 // to the document style list under that id, and then applied to all cells.
                 Master master = ShowDocUtil.getMaster(doc, slide);
                 TableStyleIDList styleId = tableShape.getTableProperties().getTableStyleId().getTableStyleID();
                 DefaultTableStyle tableStyle = TableStyleFactory.createTableStyle(getClass().getClassLoader(), styleId, master);

                 doc.getTableStyleList().addTableStyle(styleId, tableStyle); // 테이블 스타일 추가//
                 // 테이블 스타일 링크 //
                 TableStyleHandler.applyAllStyle(tableShape);
             }
         }
     }

   /**
    * 도형 리스트를 초기화함
    *
    * @param showDoc
    * @param slide
    * @param persistDirectory
    */
   public void initShowDrawingList(ShowDoc showDoc, Slide slide, PersistDirectory persistDirectory) {
       // One picture stream is opened from the picture binary, shared by every addImage call for
       // the slide, and closed at the end. Without a picture binary it stays null, and every image
       // is registered empty.
       Document document = persistDirectory.getDocument();
       IImageHandler blips = showDoc.getBlipStore();
       IShapeList _list = slide.getShapeList();
       int size = _list.size();
       boolean needCorrect = slide.isMaster();
       IShape shape;
       RoBinary pictureBinary = persistDirectory.getPictureBinary();
       InputStream pictureStorage = null;
       if (pictureBinary != null) {
           pictureStorage = pictureBinary.createInputStream();
       }
       for (int i = 0; i < size; i++) {
           shape = _list.get(i);
           if (shape instanceof GroupShape) {
               this.initShowGroupShape((GroupShape) shape, document, pictureStorage, blips, needCorrect);
           } else if (shape instanceof ShowTableShape) {
               this.initTableShape((ShowTableShape) shape, document, pictureStorage, blips, needCorrect);
           } else {
               int index = 0;
               // Image indexes above zero refer to blip store entries. Zero or less means the
               // format has no image.
               if ((index = shape.getBlipFormat().getImageIndex()) > 0) {
                   MsofbtBSE bse = document.getBlipStore(index);
                   if (bse != null) {
                       addImage(blips, bse, pictureStorage, index);
                   }
               }
               if ((index = shape.getFillFormat().getImageIndex()) > 0) {
                   MsofbtBSE bse = document.getBlipStore(index);
                   if (bse != null) {
                       addImage(blips, bse, pictureStorage, index);
                   }
               }
               if ((index = shape.getLineFormat().getImageIndex()) > 0) {
                   MsofbtBSE bse = document.getBlipStore(index);
                   if (bse != null) {
                       addImage(blips, bse, pictureStorage, index);
                   }
               } else if (shape.getLineFormat().getType() != 0) {
                   // A line with no image index but a nonzero type is forced to type 0.
                   shape.getLineFormat().setType(0);
               }
           }
           // 회전에 대한 bounds를 조정해줌.
           this.rotateBounds(shape, ((RectangularBounds)shape.getBounds()).getBounds(), null);
           // movie특성을 가진 shape는 형식을 설정한다.
           if (shape instanceof ShowMediaShape) {
               ShowMediaShape pptShape = (ShowMediaShape) shape;
               ExternalObject exObject = showDoc.getExternalObject(pptShape.getExObjIndex());
               // The media type follows the class of the registered external object. Any other
               // class leaves the type unchanged.
               if (exObject instanceof ExternalMIDIAudioObject || exObject instanceof ExternalEmbeddedWavAudioObject) {
                   pptShape.setMediaType(MediaType.Audio);
               } else if (exObject instanceof ExternalMCIMovieObject) {
                   pptShape.setMediaType(MediaType.Video);
               }
           }

           // 각 색분마다 alpha를 값을 변형해줌
           if (shape.isDefined(IShape.FILL_FORMAT)) {
               FillFormat fillFormat = shape.getFillFormat();
               // Gradient alpha is rewritten when either opacity differs from 1. Each stop gets
               // secondOpacity at the first stop's position, firstOpacity at the last, and linear
               // values in between. With opacities 0.2 and 0.8 and stops at 0, 0.5 and 1, the
               // alphas are 0.8, 0.5 and 0.2.
               if (fillFormat.isDefined(FillFormat.GRADIENT_COLORS)
                       && (fillFormat.getOpacity() != 1.0 || fillFormat.getSecondOpacity() != 1)) {
                   // 그라데이션인데 한개만 투명도가 적용됬을때에는 그래도 적용해야 한다.
                   double firstOpacity = fillFormat.getOpacity();
                   double secondOpacity = fillFormat.getSecondOpacity();
                   GradientColorElement[] gradientColors = fillFormat.getGradientColors();
                   for (int t = 0; t < gradientColors.length; t++) {
                       GradientColorElement gradientColorElement = gradientColors[t];
                       // 첫 색분과 마지막 색분의 위치 사이에서 비율로 alpha를 계산한다.
                       double xx = gradientColors[0].getPostion();
                       double yy = gradientColors[gradientColors.length - 1].getPostion();
                       double alphaValue = (gradientColorElement.getPostion() - xx) / (yy - xx) * (firstOpacity - secondOpacity) + secondOpacity;
                       DrawingMLMSOColor drawingMLMSOColor = new DrawingMLMSOColor(gradientColorElement.getColor());
                       drawingMLMSOColor.addColorOperation(ColorOperationGenerator.createAlphaSet((float) alphaValue));
                       // Each stop is replaced with a copy of its colour plus an alpha-set
                       // operation, keeping its position.
                       gradientColors[t] = new GradientColorElement(drawingMLMSOColor, gradientColors[t].getPostion());
                   }//for
               }
           }
       } // end of for

       // A slide with its own background, not the master's, also registers that background's fill
       // image.
       if (!slide.useMasterBackground() && slide.getOwnBackground() != null) {
           IShape background = slide.getOwnBackground();
           if (background.isDefined(IShape.FILL_FORMAT)) {
               int index = 0;
               if ((index = background.getFillFormat().getImageIndex()) > 0) {
                   MsofbtBSE bse = document.getBlipStore(index);
                   if (bse != null) {
                       addImage(blips, bse, pictureStorage, index);
                   }
               }
           }
       }
       IoUtil.close(pictureStorage);
   }

   /**
    * 도형의 회전 좌표를 변경해줌. - 회전은 내부정보를 변화 시키지 않으면서 회전을 처리해야 함.
    *
    * @param shape
    * @param bounds
    * @param parentBounds
    */
   private void rotateBounds(IShape shape, Rectangle bounds, Rectangle parentBounds) {

       // Works on a copy of the bounds so the caller's rectangle is not changed. When the rotation
       // needs it, the copy and any stored PPT_BOUNDS are rotated as well.
       double rotation = shape.getRotation();

       Rectangle orgBounds = new Rectangle(bounds);

       if (TransformUtil.needBoundsRotation(rotation)) {
           // bounds에서 각도가 90도거나 270도일때는 회전이 된다.
           TransformUtil.rotateBounds(orgBounds);

           if (shape.isDefined(PPT_BOUNDS)) {
               Rectangle rect = (Rectangle)shape.get(PPT_BOUNDS);
               TransformUtil.rotateBounds(rect);
               shape.put(PPT_BOUNDS, new Rectangle(rect));
           }

            // A top-level shape gets absolute bounds. A child gets ratio bounds relative to its
            // group's bounds, as already rotated by the caller.
            if (parentBounds == null) {
                // 그룹이 아닌대상은 비율이 아닌 사각형을 재 설정해준다.
                shape.setBounds(new RectangularBounds(orgBounds));
            } else {
                shape.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(parentBounds, orgBounds)));
            }
       }

       // Children of a group are processed recursively with the group's bounds, rotated or not, as
       // their parent.
       if (shape instanceof GroupShape) {
           GroupShape group = (GroupShape) shape;
           ShapeRange shapeList = group.getChildren();
           for (int i = 0; i < shapeList.size(); i++) {
               IShape msoShape = shapeList.get(i);
               this.rotateBounds(msoShape, ShowUtil.getBounds(msoShape), orgBounds);
           }
       }
   }

   /**
    * Table Shape의 Shape를 Add
    *
    * @param shape ShowTableShape
    * @param document 문서 record
    * @param pictureStorage 이미지 파일들의 저장된 stream
    * @param blips Blip 정보를 가지고 있는 객체
    * @param needCorrect master 여부
    */
   private void initTableShape(ShowTableShape shape, Document document, InputStream pictureStorage, IBlipStore blips, boolean needCorrect){
       // Only cells with picture, texture or pattern fills refer to a blip. Those with a blip
       // index above zero register it from the blip store.
       Iterator<TableRow> rowIterator = shape.getTableRowList().iterator();
       while(rowIterator.hasNext()){
           TableRow row = rowIterator.next();
           Iterator<TableCell> cellIterator = row.getTableCellList().iterator();
           while(cellIterator.hasNext()){
               TableCell cell = cellIterator.next();
               TableFillContext fillContext = cell.getTableCellProperties().getFillContext();
               if (fillContext.getFillType() == TableFillContext.FillType.PictureFill ||
                       fillContext.getFillType() == TableFillContext.FillType.TextureFill ||
                       fillContext.getFillType() == TableFillContext.FillType.PatternFill){
                   int index = fillContext.getBlipIndex();
                   if (index > 0){
                       MsofbtBSE bse = document.getBlipStore(index);
                       if (bse != null) {
                           this.addImage(blips, bse, pictureStorage, index);
                       }
                   }
               }
           }
       }
   }



   /**
    * 그룹 도형 안의 이미지를 추가함.
    *
    * @param shape
    * @param document
    * @param pictureStorage
    * @param blips
    * @param needCorrect
    */
   private void initShowGroupShape(GroupShape shape, Document document, InputStream pictureStorage, IBlipStore blips, boolean needCorrect) {
       // Nested groups are processed recursively. Blip, fill and line images are registered as for
       // top-level shapes, but line types are not reset here.
       IShape subShape;
       int size = shape.getShapeList().size();
       int index = 0;
       for (int q = 0; q < size; q++) {
           subShape = shape.getShapeList().get(q);
           if (subShape instanceof GroupShape) {
               this.initShowGroupShape((GroupShape)subShape, document, pictureStorage, blips, needCorrect);
           } else {
               if ((index = subShape.getBlipFormat().getImageIndex()) > 0) {
                   MsofbtBSE bse = document.getBlipStore(index);
                   if (bse != null) {
                       addImage(blips, bse, pictureStorage, index);
                   }
               }
               if ((index = subShape.getFillFormat().getImageIndex()) > 0) {
                   MsofbtBSE bse = document.getBlipStore(index);
                   if (bse != null) {
                       addImage(blips, bse, pictureStorage, index);
                   }
               }
               if ((index = subShape.getLineFormat().getImageIndex()) > 0) {
                   MsofbtBSE bse = document.getBlipStore(index);
                   if (bse != null) {
                       addImage(blips, bse, pictureStorage, index);
                   }
               }
           }
       }
   }


  /**
    * 이미지를 추가함.
    *
    * @param blips
    * @param bse
    * @param stream
    * @param index
    */
   private void addImage(IBlipStore blips, MsofbtBSE bse, InputStream stream, int index) {
       // An empty image (type -1, no data, one reference) is registered when the entry has size 0,
       // there is no stream, or the stream is shorter than foDelay + size. For example, a
       // 1000-byte stream with foDelay 900 and size 200 registers an empty image.
       try {
           if (bse.size == 0 || stream == null) {
               // 이미지의 크기가 0이거나 stream이 없는 경우에는 빈 이미지로 등록한다.
               blips.addImage(index, -1, null, 1);
               return;
           }
           if (((ISeekable)stream).size() < (bse.foDelay + bse.size)) {
               blips.addImage(index, -1, null, 1);
           } else {
               // A blip already cached on the entry is reused. Otherwise the stream is moved to
               // foDelay and exactly size bytes are wrapped as a binary.
               MsofbtBlip blip = bse.getBlipData();
               if (blip == null) {
                   ((ISeekable)stream).seek(bse.foDelay);
                   RoBinary temp =null;
                   InputStream tempStream = null;
                   // A file-backed stream is given a partial view of the parser's picture binary
                   // at the current pointer. Any other stream has the bytes copied into an array.
                   if (stream instanceof SeekableFileInputStream) {
                       int pos = (int)((ISeekable)stream).getPointer();
                       RoBinary pictureBinary = _parser.getPersistDirectory().getPictureBinary();
                       temp = new MSPartialRoBinary(pictureBinary, pos, (int)bse.size);
                       tempStream = temp.createInputStream();
                   } else{
                       // 파일 기반 stream이 아닌 경우에는 실제 data를 가져와서 binary를 만든후 inputStream을 다시 생성해야 한다.
                       byte[] temp2 = new byte[(int)bse.size];
                       stream.read(temp2);
                       temp = RoBinary.createByteArrayBinary(temp2);
                       tempStream = temp.createInputStream();
                   }
                   RecordReader reader = new RecordReader(tempStream, temp, _parser.getDocumentSession());
                   // msofbtBlip이 아닐 경우가 있다.
                   MRecord bseRecord = reader.getRecord();
                   // The parsed record is cached on the entry only if it is an MsofbtBlip.
                   // Otherwise no image is registered for this index.
                   if (bseRecord instanceof MsofbtBlip) {
                       blip = (MsofbtBlip)bseRecord;
                       bse.setBlipData(blip);
                   }
                   IoUtil.close(tempStream);
               }
            if (blip != null) {
                   int type = blip.getTFImageType();
                   RoBinary data = bse.getTFImageData();
                   // The image is registered with the blip's type, the entry's image data and the
                   // entry's reference count.
                   blips.addImage(index, type, data, (int) bse.cRef);
            }
           }
       } catch (Exception ex) {
           // Any failure is logged and only this image is skipped, so the remaining shapes are
           // still processed.
           TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
       }
   }

   /**
    * Walks the containers 5000, then 5002, then 5003. Each 5003 container holding a 12000
    * container adds unsupported-data flag 32. It runs for the document container and again for
    * each slide container.
    */
   protected void setImportInfo(ShowDoc doc, MContainer container) {
       MContainer manager =(MContainer) container.searchRecord(5000);

       if (manager != null) {
           MRecord[] children = manager.getChildren();
           for (int i = 0; i < manager.getChildCount(); i++) {
               if(children[i].getRecordType() == 5002) {
                   MContainer rec = (MContainer)children[i];
                   MRecord[] binaries = rec.getChildren();
                   for (int j = 0; j < rec.getChildCount(); j++) {
                       if(binaries[j].getRecordType() == 5003) {
                           MContainer container2 = (MContainer)binaries[j];
                           MContainer child = (MContainer)container2.searchRecord(12000);
                           if (child != null) {
                               doc.getImportInfo().addUnsupportedData(32);
                           }
                       }
                   }
               }
           }
       }
   }

   /**
    * Walks the same 5000, 5002, 5003 nesting as setImportInfo. An atom 12010 whose first 4-byte
    * value has its low bit set marks the master as preserved.
    */
   private void initProgTags(Master master, MContainer container) {
       MContainer manager =(MContainer) container.searchRecord(5000);
       if (manager != null) {
           MRecord[] children = manager.getChildren();
           for (int i = 0; i < manager.getChildCount(); i++) {
               if(children[i].getRecordType() == 5002) {
                   MContainer rec = (MContainer)children[i];
                   MRecord[] binaries = rec.getChildren();
                   for (int j = 0; j < rec.getChildCount(); j++) {
                       if(binaries[j].getRecordType() == 5003) {
                           MContainer container2 = (MContainer)binaries[j];

                           // 내부 컨테이너를 확인한다.
                           MAtom preservedState = (MAtom)container2.searchRecord(12010);
                           if (preservedState != null) {
                               int preservedState2 = preservedState.readSInt4();
                               preservedState2 = preservedState2 & 1;
                               if (preservedState2 == 1) {
                                   master.setPreseved(true);
                               }
                           }

                           // header footer
                           MAtom hf = (MAtom)container2.searchRecord(1060);
                           if (hf != null) {
                               // The first byte of atom 1060 is a flag set. Bit 1 enables the
                               // date, bit 2 the footer and bit 8 the slide number, so 0x0B turns
                               // on all three. A fresh ShowHeaderFooter replaces the master's
                               // header/footer.
                               int flag = hf.data[0];
                               ShowHeaderFooter dst = new ShowHeaderFooter();
                               if ((flag & 0x0001) == 1) {
                                   // The date becomes visible only when the master has a date
                                   // placeholder. It starts as a user date and turns into today's
                                   // date if any character of the placeholder is a 4087 or 4088
                                   // field.
                                   IShape shape = PlaceholderUtil.findFirstPlaceholderShape(master, 3);
                                   if (shape != null) {
                                       dst.setDateVisible(true);
                                       dst.setUserDateVisible(true);

                                       DefaultStyledDocument doc = ((ShowClientTextbox)shape.getClientTextbox()).getDoc();
                                       // 1) 아직 update문자가 남아 있는지 여부를 판단한다.(초기 문서가 작성될때는 기본으로 footer와 date가 있으므로 기본포멧이 남아있을 것이다.)
                                       // 2) 없다면 유저가 입력한 것으로 판단한다.
                                       for (int k = 0; k < doc.getLength(); k++) {
                                           Element e = doc.getCharacterElement(k);
                                           AttributeSet attr = e.getAttributes();
                                           if (ShowStyleConstants.isField(attr)) {

                                               int type = ShowStyleConstants.getFieldData(attr).getType();
                                               if (type == 4087
                                                       || type == 4088) {
                                                   // 이쪽은 자동 변경 날짜다.
                                                   dst.setTodayDateVisible(true);
                                                   dst.setUserDateVisible(false);
                                                   break;
                                               }
                                           }
                                       }
                                   }
                               }
                               if ((flag & 0x0002) == 2) {
                                   dst.setFooterVisible(true);
                               }
                               if ((flag & 0x0008) == 8) {
                                   dst.setSlideNumberVisible(true);
                               }

                               master.setSlideHeadersFooters(dst);
                           }
                       }
                   }
               }
           }
       }
   }

    /**
     * Scans the OEExInfo children for atoms 4015 whose slideId matches slideId, whose textIndex
     * field matches stageInstance and whose header instance matches textIndex. The record right
     * after a match must be 4012 to be applied. The first applied match ends the scan, and a match
     * not followed by 4012 lets the scan go on.
     */
    public void setExBullet(BinaryTagData exBulletTag, int slideId, int textIndex, int stageInstance,  DefaultStyledDocument doc, ShowDoc document) {
        MContainer oeInfo = exBulletTag.getOEExInfo();
        if (oeInfo != null) {
            MRecord[] records = oeInfo.getChildren();
            for (int i = 0; i < oeInfo.getChildCount(); i++) {
                if (records[i].getRecordType() == 4015) {
                    OEExInfoAtom exInfo = (OEExInfoAtom)records[i];
                    if (exInfo.slideId == slideId && exInfo.textIndex == stageInstance && records[i].getHeader().getInstance() == textIndex) {
                        MRecord tempRecord = records[i + 1];
                        if (records[i + 1].getRecordType() == 4012) {
                            TextConverter.parseExBulletAttribute(doc, (ExBulletInfoAtom) tempRecord, exBulletTag.getImageBulletCollection(), document);
                            break;
                        }
                    }
                }
            }
        }
    }
}
